/*
 * Caches a blog article's content in a content provider table keyed by user id and article id.
 * saveBlogContent looks up an existing row's _ID, then serializes the BlogContentList to JSON,
 * compresses it with CompressEncrypt and runs it through JniCipher before it either updates that
 * row or inserts a new one. getBlogContent reads the blob back and reverses those steps into a
 * BlogContentList, while getBlogContentId returns only the row id. The three data methods catch
 * exceptions from the provider and the codecs themselves and report them as 0, null or false.
 */
package cn.ralvonex.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.ralvonex.bo.BlogContentList;
import cn.ralvonex.bo.JsonParsable;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.JSONUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BlogCacheDataManager {
    /**
     * Column names of the blog cache table; _ID comes from BaseColumns.
     */
    private static class CacheColumnItems implements BaseColumns {

        public static final String BLOGID = "BLOGID";

        public static final String ARTICLEID = "ARTICLEID";

        public static final String BLOGDATA = "BLOGDATA";

        public static final String TIME_STAMP = "TIME_STAMP";

    }

    /**
     * 根据参数创建缓存内容列的键值对
     *
     * @return
     */
    public static Map<String, String> createCacheColumnItems() {
        // Maps every column name to itself, covering _ID and the four blog columns.
        final Map<String, String> map = new HashMap<String, String>();
        map.put(BaseColumns._ID, BaseColumns._ID);
        map.put(CacheColumnItems.BLOGID, CacheColumnItems.BLOGID);
        map.put(CacheColumnItems.ARTICLEID, CacheColumnItems.ARTICLEID);
        map.put(CacheColumnItems.BLOGDATA, CacheColumnItems.BLOGDATA);
        map.put(CacheColumnItems.TIME_STAMP, CacheColumnItems.TIME_STAMP);
        return map;
    }

    private static final String TAG = "BlogTempDBAccess";

    /**
     * 返回博客数据章节内容ID.
     *
     * @param context
     * @param userId
     * @param articleId
     * @return 找到返回ID，找不到返回0.
     */
    public static int getBlogContentId(final Context context, final int userId, final int articleId) {
        // Matches on BLOGID and ARTICLEID and reads column 0 of the first row, ignoring any
        // further rows. Zero is returned both when no row matches and when the query throws, so
        // callers cannot tell those two cases apart.
        int returnInt = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CacheContentHelper.getBlogContentUri(context),
                    CacheContentProvider.ID_PROJECTION, CacheColumnItems.BLOGID + "=? AND "
                            + CacheColumnItems.ARTICLEID + "=?",
                    new String[] { String.valueOf(userId), String.valueOf(articleId) }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    returnInt = cursor.getInt(0);
                }
            }
            return returnInt;
        } catch (final Throwable ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            // Runs on every path, including both returns above, so the cursor is closed exactly
            // once.
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 从数据库中取博客数据章节
     *
     * @param context
     * @param userId
     * @param articleId
     * @return
     */
    public static BlogContentList getBlogContent(final Context context, final int userId, final int articleId) {
        Cursor cursor = null;
        // Stays null unless a row matches, its BLOGDATA is non-null and decoding succeeds.
        BlogContentList blogContentList = null;
        try {
            // 查询是否有数据
            cursor = context.getContentResolver().query(CacheContentHelper.getBlogContentUri(context),//
                    null,//
                    CacheColumnItems.BLOGID + "=? AND " + CacheColumnItems.ARTICLEID + "=?",//
                    new String[] { String.valueOf(userId), String.valueOf(articleId) },//
                    null);
            if (cursor != null) {
                // Only the first matching row is read.
                if (cursor.moveToFirst()) {
                    cursor.getInt(cursor.getColumnIndex(CacheColumnItems._ID));
                    final int blogIndex = cursor.getColumnIndex(CacheColumnItems.BLOGDATA);
                    if (!cursor.isNull(blogIndex)) {
                        // Failures in deciphering, uncompressing, JSON parsing or the cast to
                        // BlogContentList are caught here and leave the result null, so a damaged
                        // cache entry reads as a miss.
                        try {

                            // Decoding runs the stored bytes through JniCipher.encrypt
                            // first, then CompressEncrypt.uncompress. This is the reverse of the
                            // save order, so a change to either step in saveBlogContent needs the
                            // same change here.
                            final byte[] orignal = cursor.getBlob(blogIndex);
                            final byte[] data = JniCipher.encrypt(orignal);
                            final String dataStr = CompressEncrypt.uncompress(data);
                            if (dataStr != null) {
                                JsonParsable jsonChangable = JSONUtil.parseString(dataStr);
                                blogContentList = (BlogContentList) jsonChangable;
                            }
                        } catch (final Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // Closing and nulling the cursor here keeps the finally block from closing it a
                // second time.
                cursor.close();
                cursor = null;
            }
        } catch (final Throwable ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return blogContentList;
    }

    /**
     * 将博客正文内容保存到数据库
     * 
     * @param context
     * @param userId
     * @param articleId
     * @param blogData
     * @return
     */
    public static boolean saveBlogContent(final Context context, final int userId, final int articleId,
            final BlogContentList blogData) {
        // Row id as text, later used as the selection argument for the update; null means no row
        // exists yet.
        String cacheId = null;
        Cursor cursor = null;
        final Uri uri = CacheContentHelper.getBlogContentUri(context);
        try {
            // 查询是否有数据
            cursor = context.getContentResolver().query(uri, //
                    CacheContentProvider.ID_PROJECTION,//
                    CacheColumnItems.BLOGID + "=? AND " + CacheColumnItems.ARTICLEID + "=?",//
                    new String[] { String.valueOf(userId), String.valueOf(articleId) },//
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cacheId = cursor.getString(0);
                }
                cursor.close();
                cursor = null;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            // If the lookup fails, nothing is written, because the code cannot tell whether to
            // update or insert.
            return false;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        try {
            final String blogDataStr = JSONUtil.toJsonString(blogData);
            final byte[] orignal = CompressEncrypt.compress(blogDataStr);
            final byte[] data = JniCipher.encrypt(orignal);
            final ContentValues cv = new ContentValues();
            cv.put(CacheColumnItems.BLOGDATA, data);
            // Milliseconds since the epoch from the current clock, refreshed on every save.
            cv.put(CacheColumnItems.TIME_STAMP, new Date().getTime());
            // 查询到数据就修改，否则添加
            if (cacheId != null) {
                // An update replaces only BLOGDATA and TIME_STAMP; BLOGID and ARTICLEID are set
                // only on insert, where the userId argument goes into the BLOGID column.
                context.getContentResolver().update(uri, cv, BaseColumns._ID + "=?", new String[] { cacheId });
            } else {
                cv.put(CacheColumnItems.BLOGID, userId);
                cv.put(CacheColumnItems.ARTICLEID, articleId);
                context.getContentResolver().insert(uri, cv);
            }

            // True means that no step threw; neither the update count nor the insert result is
            // examined.
            return true;
        } catch (final Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
