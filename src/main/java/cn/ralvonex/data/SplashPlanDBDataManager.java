/*
 * Reads and writes splash screen entries through the content resolver, using the splash adapter's
 * content URI and authority instead of opening the database. Saving queues a delete and an insert
 * for each festival ID into one applyBatch call, then removes image files flagged for deletion.
 * Cleanup first reads all rows and closes the cursor, and only then batches its deletes and file
 * removals. Lookups return one entry: by festival ID, by ID and URL, or the first valid entry in
 * descending BEGIN_TIME order. Each public method catches its exceptions and falls back to null,
 * false or no action.
 */
package cn.ralvonex.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.bo.SplashPlanImage;
import cn.ralvonex.util.FileUtils;
import cn.ralvonex.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 启动开屏广告数据操作
 *
 */
public class SplashPlanDBDataManager {
    private static final String TAG = "SplashPlanDBDataManager";

    private static final String INSERT_SQL = "insert into TB_SPLASH_PLAN_IMAGE (FESTIVAL_ID, " +
            "BEGIN_TIME, END_TIME, IMAGE_PATH, IMAGE_URL) values (?, ? , ?, ?, ?)";
    private static final String DELETE_BY_FESTIVAL_ID_SQL = "delete from " +
            "TB_SPLASH_PLAN_IMAGE where FESTIVAL_ID = ?";
    private static final String QUERY_ALL_SQL = "select * from TB_SPLASH_PLAN_IMAGE";
    private static final String QUERY_BY_FESTIVAL_ID_SQL = "select * from TB_SPLASH_PLAN_IMAGE " +
            "where FESTIVAL_ID = ?";

    /**
     * 保存开屏广告数据
     *
     */
    public static boolean saveOrUpdateSplashPlanImage(final Context context,
                                                      final List<SplashPlanImage> imageList) {
        // Stays false for a null or empty list, and whenever any step throws, including
        // applyBatch.
        boolean isSuccess = false;
        if (imageList == null || imageList.size() == 0) {
            return isSuccess;
        }
        try {
            ContentAdapter adapter = new SplashPlanContentAdapter();
            Uri contentUri = adapter.getContentUri(context);
            List<String> deleteImageList = new ArrayList<String>();
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            // One timestamp is taken up front, so every row in the batch gets the same TIME_STAMP.
            Date curTime = new Date();

            // For each image, the delete comes before the insert, so any earlier rows with the
            // same FESTIVALID are gone when the new row lands. Two images with the same ID in one
            // list therefore leave only the later one.
            for (SplashPlanImage image : imageList) {
                // 先删除，然后再插入
                operations.add(ContentProviderOperation.newDelete(contentUri)
                        .withSelection("FESTIVALID=?",
                                new String[]{image.getFestivalId()})
                        .build());

                ContentValues values = new ContentValues();
                values.put("FESTIVALID", image.getFestivalId());
                values.put("BEGIN_TIME", image.getBeginTime());
                values.put("END_TIME", image.getEndTime());
                values.put("IMAGE_PATH", image.getImagePath());
                values.put("IMAGE_URL", image.getImageUrl());
                values.put("TIME_STAMP", curTime.getTime());

                operations.add(ContentProviderOperation.newInsert(contentUri)
                        .withValues(values)
                        .build());

                // A flagged image is still inserted above; only its file path is queued, and the
                // file is removed after the batch has been applied.
                if (image.isDeleteImage()) {
                    deleteImageList.add(image.getImagePath());
                }
            }

            if (operations.size() > 0) {
                // If this throws, control jumps to the catch, so no file is deleted and false is
                // returned.
                context.getContentResolver().applyBatch(adapter.getAuthority(context), operations);
            }

            if (deleteImageList.size() > 0) {
                // 删除图片文件
                deleteSplashPlanImageFile(deleteImageList);
            }

            isSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 根据ID获取启动广告信息
     *
     */
    public static SplashPlanImage getSplashPlanImage(final Context context, final String festivalId) {
        // Returns the first matching row, or null when nothing matches, when the query returns no
        // cursor, or when reading fails.
        SplashPlanImage image = null;
        Cursor c = null;
        try {
            ContentAdapter adapter = new SplashPlanContentAdapter();
            Uri contentUri = adapter.getContentUri(context);

            c = context.getContentResolver().query(contentUri, null,
                    "FESTIVALID=?", new String[]{festivalId}, null);
            if (c == null) {
                return image;
            }
            if (c.moveToFirst()) {
                image = parseSplashPlanImage(c);
            }
            c.close();
            // Setting c to null after the close lets the finally block skip it; if an exception
            // occurs before this point, the finally block closes the cursor instead.
            c = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return image;
    }

    /**
     * Returns the stored entry only when its trimmed URL equals the trimmed url, so a stored value
     * with a trailing space still matches. In that case url is dereferenced, so it must not be
     * null once a row with a non-empty URL is found.
     */
    public static SplashPlanImage getSplashPlanImage(final Context context,
                                                     final String festivalId, final String url) {
        SplashPlanImage image = getSplashPlanImage(context, festivalId);
        if (image != null && StringUtils.isNotEmpty(image.getImageUrl())
                && image.getImageUrl().trim().equals(url.trim())) {
            return image;
        } else {
            return null;
        }
    }

    /**
     * 获取启动广告信息
     *
     */
    public static SplashPlanImage getSplashPlanImage(final Context context) {
        SplashPlanImage image = null;
        Cursor c = null;
        try {
            ContentAdapter adapter = new SplashPlanContentAdapter();
            Uri contentUri = adapter.getContentUri(context);

            // BEGIN_TIME is declared nvarchar(20), so this ordering compares the stored strings as
            // text.
            c = context.getContentResolver().query(contentUri, null, null, null, "BEGIN_TIME DESC");
            if (c == null) {
                return image;
            }

            // On an empty cursor isAfterLast is already true, so the loop body never runs and null
            // is returned.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                SplashPlanImage imageMid = parseSplashPlanImage(c);
                // Stops at the first row that isValidImage accepts, and later rows are never
                // parsed.
                if (imageMid.isValidImage()) {
                    image = imageMid;
                    break;
                }
                c.moveToNext();
            }
            c.close();
            c = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return image;
    }

    /**
     * 删除过期的开屏广告数据
     *
     */
    public static void deleteSplashPlanImageOvertime(final Context context) {
        Cursor c = null;
        List<SplashPlanImage> deleteList = null;
        ContentAdapter adapter = new SplashPlanContentAdapter();
        Uri contentUri = adapter.getContentUri(context);

        try {
            c = context.getContentResolver().query(contentUri, null, null, null, null);
            if (c == null) {
                return;
            }

            // The list is created before the loop, so if parsing throws part way through, the rows
            // collected up to that point still go through the delete phase.
            deleteList = new ArrayList<SplashPlanImage>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                SplashPlanImage image = parseSplashPlanImage(c);
                if (image.isNeedDelete()) {
                    deleteList.add(image);
                }
                c.moveToNext();
            }
            // The cursor is closed before any delete is applied, so reading and writing never
            // overlap.
            c.close();
            c = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        try {
            if (deleteList != null && deleteList.size() > 0) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                List<String> deleteImageList = new ArrayList<String>();
                for (SplashPlanImage image : deleteList) {
                    String festivalId = image.getFestivalId();
                    // The selection is by FESTIVALID, so all rows carrying that ID are removed
                    // together.
                    operations.add(ContentProviderOperation.newDelete(contentUri)
                            .withSelection("FESTIVALID=?",
                                    new String[]{festivalId,})
                            .build());

                    String imagePath = image.getImagePath();
                    // A row with an empty path gives no file to remove.
                    if (!TextUtils.isEmpty(imagePath)) {
                        deleteImageList.add(imagePath);
                    }
                }

                if (operations.size() > 0) {
                    context.getContentResolver().applyBatch(adapter.getAuthority(context), operations);
                }

                if (deleteImageList.size() > 0) {
                    // 删除文件
                    deleteSplashPlanImageFile(deleteImageList);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * One try covers the whole loop, so if deleting one file throws, the remaining paths are
     * skipped.
     */
    private static void deleteSplashPlanImageFile(final List<String> deletePathList) {
        if (deletePathList == null || deletePathList.size() == 0) {
            return;
        }

        try {
            for (String imagePath : deletePathList) {
                if (StringUtils.isNotEmpty(imagePath)) {
                    FileUtils.deleteFile(imagePath);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Fills only the five columns read here. getColumnIndexOrThrow throws if the cursor lacks one,
     * and every caller catches that.
     */
    private static SplashPlanImage parseSplashPlanImage(final Cursor cursor) {
        SplashPlanImage image = new SplashPlanImage();
        image.setFestivalId(cursor.getString(cursor.getColumnIndexOrThrow("FESTIVALID")));
        image.setBeginTime(cursor.getString(cursor.getColumnIndexOrThrow("BEGIN_TIME")));
        image.setEndTime(cursor.getString(cursor.getColumnIndexOrThrow("END_TIME")));
        image.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow("IMAGE_PATH")));
        image.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("IMAGE_URL")));
        return image;
    }
}
