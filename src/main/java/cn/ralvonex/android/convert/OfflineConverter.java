/*
 * Moves completed offline articles from the old SQLite offline database into the current article
 * content providers. convert looks for the old file in two places, the app's database directory
 * and a folder on external storage, and hands each one to convertOfflineDB through an
 * OldOfflineDataBaseHelper. convertOfflineDB loads the flagged parent rows with getOfflineList.
 * For each one it inserts an article row, reads back the new id, then inserts the matching
 * TB_OFFLINEDATA page rows under that id. The helper's database stays open across these steps and
 * is closed only when convertOfflineDB ends.
 */
package cn.ralvonex.android.convert;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.offline.OfflineDBUtils;
import cn.ralvonex.util.ByteUtils;
import cn.ralvonex.util.ColumnNames;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 离线访问的转换器
 *
 */
public class OfflineConverter {
    /**
     * Migrates the old offline database from the app's database directory and then from the
     * sd-card copy, deleting each old file once its rows are moved. convertOfflineDB catches every
     * Throwable and returns false, and that file is then kept.
     */
    public static void convert(Context context) {
        // getDatabasePath resolves the name inside the app's own database directory; the exists
        // check keeps the helper from creating an empty file there when there is nothing to
        // migrate.
        File old = context.getDatabasePath(OldOfflineDataBaseHelper.DB_NAME);
        if (old.exists()) {
            OldOfflineDataBaseHelper offlineDataBaseHelper = new OldOfflineDataBaseHelper(context);
            if (convertOfflineDB(context, offlineDataBaseHelper)) {
                old.delete();
            }
        }

        // sdcard目录下
        final String sddatapath = context.getString(R.string.tianyasddatapath);
        // The second copy sits under the external storage root, in the folder named by the
        // tianyasddatapath resource, then a data folder, with the same database file name.
        final String filepath = Environment.getExternalStorageDirectory() + "/"
                + sddatapath + "/data/" + OldOfflineDataBaseHelper.DB_NAME;
        File sd14File = new File(filepath);
        if (sd14File.exists()) {
            OldOfflineDataBaseHelper offlineDataBaseHelper;
            // On API 7 and earlier the helper gets a plain name and a wrapped context whose
            // openOrCreateDatabase ignores the requested name and opens filepath, creating it if
            // needed; on later releases the absolute path itself is passed as the database name.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
                offlineDataBaseHelper = new OldOfflineDataBaseHelper(new ContextWrapper(context) {
                    @Override
                    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                        return SQLiteDatabase.openDatabase(filepath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
                    }
                }, OldOfflineDataBaseHelper.DB_NAME, null, OldOfflineDataBaseHelper.DB_VERSION);
            } else {
                offlineDataBaseHelper = new OldOfflineDataBaseHelper(context, filepath, null, OldOfflineDataBaseHelper.DB_VERSION);
            }
            // As with the first copy, the sd-card file is deleted only when every row was
            // converted without a Throwable.
            if (convertOfflineDB(context, offlineDataBaseHelper)) {
                sd14File.delete();
            }
        }
    }

    /**
     * Copies each completed row into the article content provider, then its page rows under the
     * new id. Any Throwable stops the loop, leaves the remaining rows unconverted and gives false.
     * The helper is closed on every path.
     */
    private static boolean convertOfflineDB(Context context, OldOfflineDataBaseHelper offlineDataBaseHelper) {
        try {
            List<OfflineBoEx> offlineBoExList = getOfflineList(context, offlineDataBaseHelper);
            if (offlineBoExList == null) {
                return true;
            }
            // One Date is taken for the whole run, so every article and page row written here gets
            // the same TIME_STAMP rather than the stamp stored in the old row.
            Date now = new Date();
            // Both ContentValues are reused across rows; each pass puts every key again, including
            // a null ATTACHDATA, so no value carries over from the previous article or page.
            ContentValues contentValues = new ContentValues();
            int count = 0;
            final int sdCardUriCount = 20;
            Uri[] uriSdCard = new Uri[sdCardUriCount];
            Uri[] uriSdCardItem = new Uri[sdCardUriCount];
            ContentValues itemContentValues = new ContentValues();
            for (OfflineBoEx offlineBoEx : offlineBoExList) {
                // modle cycles through 0..19 with the row count: the 1st row uses slot 0, the 20th
                // slot 19, the 21st slot 0 again, so each slot's URI is fetched once and then
                // reused.
                int modle = count % sdCardUriCount;
                count++;
                modle = Math.abs(modle);
                contentValues.put("DOWNLOADSTATE",
                        DownloadStateEnum.COMPLETED.getValue());
                contentValues.put("TYPE",
                        offlineBoEx.getType());
                contentValues.put("TITLE",
                        offlineBoEx.getTitle());
                contentValues.put("URL",
                        offlineBoEx.getUrl());
                contentValues.put("WRITER",
                        offlineBoEx.getWriter());
                contentValues.put("WRITERID",
                        offlineBoEx.getWriterId());
                contentValues.put("BOOKCHAPTERID",
                        offlineBoEx.getBookChapterId());
                // Converted rows are marked as downloaded and as file version 2, whatever
                // FILEVERSION the old row had.
                contentValues.put("DOWNLOADFLAG", 1);
                contentValues.put("TIME_STAMP",
                        now.getTime());
                contentValues.put("PAGEINDEX",
                        offlineBoEx.getPageIndex());
                contentValues.put("PAGECOUNT",
                        offlineBoEx.getPageCount());
                contentValues.put("CATEGORYNAME",
                        offlineBoEx.getCategoryName());
                contentValues.put("FILEVERSION", 2);
                // Attach data goes through ByteUtils.deOrderBytes and then JniCipher.encrypt
                // before it is stored; the page blobs below take the same two steps.
                if (offlineBoEx.getAttachData() != null) {
                    byte[] originData = ByteUtils
                            .deOrderBytes(offlineBoEx.getAttachData());
                    originData = JniCipher.encrypt(originData);
                    contentValues.put("ATTACHDATA",
                            originData);
                } else {
                    contentValues.putNull("ATTACHDATA");
                }
                // Both lookups validate the slot and pass only the context to OfflineDBUtils; the
                // arrays keep the returned URIs so later rows in the same slot skip the call.
                Uri sdOfflineContentAdapter = uriSdCard[modle];
                if (null == sdOfflineContentAdapter) {
                    sdOfflineContentAdapter = getSDCardOfflineContentAdapter(context, modle);
                    uriSdCard[modle] = sdOfflineContentAdapter;
                }
                Uri contentUri = uriSdCardItem[modle];
                if (null == contentUri) {
                    contentUri = getItemContentUri(context, modle);
                    uriSdCardItem[modle] = contentUri;
                }
                // 离线请求
                int offlineId = 0;
                final ContentResolver contentResolver = context.getContentResolver();
                // The inserted row's URI is queried back for its ID column so the page rows can
                // point at the new parent id.
                final Uri uri = contentResolver.insert(sdOfflineContentAdapter, contentValues);
                Cursor offlineIdCursor = contentResolver.query(uri, ColumnNames.ID_PROJECTION, null, null, null);
                if (offlineIdCursor != null && offlineIdCursor.moveToFirst()) {
                    offlineId = offlineIdCursor.getInt(0);
                }
                if (offlineIdCursor != null) {
                    offlineIdCursor.close();
                }
                // A zero id means the new row could not be read back; the article row stays as
                // inserted, but its pages are skipped and the loop moves on.
                if (0 == offlineId) {
                    continue;
                }

                Cursor cursor = null;
                try {
                    // The helper returns its already open database here; only the outer finally
                    // closes it.
                    SQLiteDatabase db = offlineDataBaseHelper.getReadableDatabase();
                    // offlineData请求
                    cursor = db.rawQuery(
                            "SELECT * FROM " + OldOfflineDataBaseHelper.DATABASE_TABLE_OFFLINEDATA + " WHERE PARENTID=" + offlineBoEx.getId(), null);
                    // Pages are matched to the article by the old row's id in PARENTID; a null or
                    // empty cursor sends the loop to the next article, and the finally still
                    // closes any cursor that was opened.
                    if (cursor == null) {
                        continue;
                    }
                    if (!cursor.moveToFirst()) {
                        continue;
                    }
                    // Column positions are looked up once per article and reused for each of its
                    // page rows.
                    int noteIndex = cursor.getColumnIndex("NOTEDATA");
                    // 保存页码
                    int pageIndexIndex = cursor.getColumnIndex("PAGEINDEX");
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        int pageIndex = cursor.getInt(pageIndexIndex);
                        // A stored page index of 0 is written as page 1, so old pages 0, 1 and 2
                        // become 1, 1 and 2.
                        if (pageIndex == 0) {
                            pageIndex = 1;
                        }
                        byte[] noteData = cursor.getBlob(noteIndex);
                        noteData = ByteUtils.deOrderBytes(noteData);
                        noteData = JniCipher.encrypt(noteData);//转成加密字节段
                        itemContentValues.put("NOTEDATA", noteData);
                        // PARENTID now holds the new provider id from the insert above, not the
                        // old TB_OFFLINE id.
                        itemContentValues.put("PARENTID", offlineId);
                        itemContentValues.put("PAGEINDEX", pageIndex);
                        itemContentValues.put("TIME_STAMP", now.getTime());
                        context.getContentResolver().insert(contentUri, itemContentValues);
                        cursor.moveToNext();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return true;
        } catch (Throwable tr) {
            // The failure is logged, and convert keeps the source file.
            tr.printStackTrace();
            return false;
        } finally {
            if (offlineDataBaseHelper != null) {
                offlineDataBaseHelper.close();
            }
        }
    }

    /**
     * 获取SDCard上离线的Content
     *
     * @param fileIndex
     */
    private static Uri getSDCardOfflineContentAdapter(Context ctx, int fileIndex) {
        // The check accepts 0 to 20, which covers every slot 0..19 that convertOfflineDB passes.
        if (fileIndex < 0 || fileIndex > 20) {
            throw new IllegalArgumentException("the fileIndex of sdcard data must from 0 to 20");
        }
        return OfflineDBUtils.getArticleContentUri(ctx);
    }

    /**
     * 获取ItemContent
     */
    private static Uri getItemContentUri(Context context, int fileIndex) {
        // Only negative indexes are rejected; the index is not otherwise used.
        if (fileIndex < 0) {
            throw new IllegalArgumentException("fileIndex must be >=0");
        }
        return OfflineDBUtils.getArticleDataContentUri(context);
    }

    /**
     * 获取已下载数据列表
     */
    public static List<OfflineBoEx> getOfflineList(Context context, OldOfflineDataBaseHelper offlineDataBaseHelper) {
        SQLiteDatabase db = offlineDataBaseHelper.getReadableDatabase();
        // Only rows with DOWNLOADFLAG set to 1 are loaded.
        String s = "SELECT * FROM " + OldOfflineDataBaseHelper.DATABASE_TABLE_OFFLINE + " WHERE " + "DOWNLOADFLAG" + "=1";
        Cursor cursor = db.rawQuery(s, null);
        if (cursor == null) {
            return null;
        }
        // The list stays null when the query returns no rows; convertOfflineDB takes null as
        // nothing to move and reports success, so the old file is then deleted.
        List<OfflineBoEx> offlineBoExList = null;
        if (cursor.moveToFirst()) {
            offlineBoExList = new ArrayList<OfflineBoEx>();
            // Column indexes are resolved once before the loop and reused for every row.
            int idIndex = cursor.getColumnIndex("ID");
            int typeIndex = cursor.getColumnIndex("TYPE");
            int titleIndex = cursor.getColumnIndex("TITLE");
            int writerIndex = cursor.getColumnIndex("WRITER");
            int urlIndex = cursor.getColumnIndex("URL");
            int pageIndexIndex = cursor.getColumnIndex("PAGEINDEX");
            int pageCountIndex = cursor.getColumnIndex("PAGECOUNT");
            int bookchapteridIndex = cursor.getColumnIndex("BOOKCHAPTERID");
            int versionIndex = cursor.getColumnIndex("FILEVERSION");
            int timestampIndex = cursor.getColumnIndex("TIME_STAMP");
            int attachDataIndex = cursor.getColumnIndex("ATTACHDATA");
            cursor.getColumnIndex("DOWNLOADSTATE");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                OfflineBoEx offlineBoEx = new OfflineBoEx();
                offlineBoEx.setId(cursor.getInt(idIndex));
                offlineBoEx.setType(cursor.getInt(typeIndex));
                offlineBoEx.setTitle(cursor.getString(titleIndex));
                offlineBoEx.setWriter(cursor.getString(writerIndex));
                offlineBoEx.setUrl(cursor.getString(urlIndex));

                // TIME_STAMP is stored as text; a digits-only value such as "12345" becomes a Date
                // of 12345 milliseconds, and anything else falls back to the current time.
                final String timeStamp = cursor.getString(timestampIndex);
                if (TextUtils.isDigitsOnly(timeStamp)) {
                    offlineBoEx.setTimestamp(new Date(Long.parseLong(timeStamp)));
                } else {
                    offlineBoEx.setTimestamp(new Date());
                }
                // A NULL page index or page count leaves that field unset on the object.
                if (!cursor.isNull(pageIndexIndex)) {
                    offlineBoEx.setPageIndex(cursor.getInt(pageIndexIndex));
                }
                if (!cursor.isNull(pageCountIndex)) {
                    offlineBoEx.setPageCount(cursor.getInt(pageCountIndex));
                }
                offlineBoEx.setDownloadCompleted(true);
                offlineBoEx.setBookChapterId(cursor.getInt(bookchapteridIndex));
                // A NULL FILEVERSION is read as version 1.
                if (cursor.isNull(versionIndex)) {
                    offlineBoEx.setFileVersion(1);
                } else {
                    offlineBoEx.setFileVersion(cursor.getInt(versionIndex));
                }
                // ATTACHDATA is copied only when present; otherwise it stays unset and
                // convertOfflineDB writes NULL for it.
                if (!cursor.isNull(attachDataIndex)) {
                    offlineBoEx.setAttachData(cursor.getBlob(attachDataIndex));
                }
                offlineBoExList.add(offlineBoEx);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return offlineBoExList;
    }

}
