/*
 * Caches book chapter text in a content provider table keyed by book id and chapter id.
 * saveBookContent finds an existing row's _ID, compresses the text with CompressEncrypt and passes
 * the bytes through JniCipher, then updates or inserts the row. getBookContent reads the blob,
 * passes it through JniCipher.encrypt again and uncompresses it back to a string, while
 * getBookContentId returns only the row id. Each data method handles its own failures and returns
 * 0, null or false.
 */
package cn.ralvonex.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.log.Log;
import cn.ralvonex.util.CompressEncrypt;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 书籍章节缓存数据的存取
 * 
 */
public class BookCacheDataManager {

    /**
     * 缓存数据列名
     * 
     */
    private static class CacheColumnItems implements BaseColumns {

        /**
         * Column names of the book cache table; FIRSTCHAPTER is written only when a row is first
         * inserted.
         */
        public static final String BOOKID = "BOOKID";

        public static final String CHAPTERID = "CHAPTERID";

        public static final String FIRSTCHAPTER = "FIRSTCHAPTER";

        public static final String BOOKDATA = "BOOKDATA";

        public static final String TIME_STAMP = "TIME_STAMP";

    }

    /**
     * 根据参数创建缓存内容列的键值对
     * 
     * @return
     */
    public static Map<String, String> createCacheColumnItems() {
        // Maps every column name to itself, covering _ID and all five book columns.
        final Map<String, String> map = new HashMap<String, String>();
        map.put(BaseColumns._ID, BaseColumns._ID);
        map.put(CacheColumnItems.BOOKID, CacheColumnItems.BOOKID);
        map.put(CacheColumnItems.CHAPTERID, CacheColumnItems.CHAPTERID);
        map.put(CacheColumnItems.FIRSTCHAPTER, CacheColumnItems.FIRSTCHAPTER);
        map.put(CacheColumnItems.BOOKDATA, CacheColumnItems.BOOKDATA);
        map.put(CacheColumnItems.TIME_STAMP, CacheColumnItems.TIME_STAMP);
        return map;
    }

    private static final String TAG = "BookTempDBAccess";

    /**
     * 返回书籍章节内容ID.
     * 
     * @param context
     * @param bookId
     * @param chapterId
     * @return 找到返回ID，找不到返回0.
     */
    public static int getBookContentId(final Context context, final int bookId, final int chapterId) {
        // Looks rows up by BOOKID and CHAPTERID and takes column 0 of the first one; 0 stands both
        // for no match and for a failed query.
        int returnInt = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CacheContentHelper.getBookContentUri(context),
                    CacheContentProvider.ID_PROJECTION,
                    CacheColumnItems.BOOKID + "=? AND " + CacheColumnItems.CHAPTERID + "=?",
                    new String[] { String.valueOf(bookId), String.valueOf(chapterId) }, null);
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
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 从数据库中取书籍章节内容
     * 
     * @param context
     * @param bookId
     * @param chapterId
     * @return
     */
    public static String getBookContent(final Context context, final int bookId, final int chapterId) {
        Cursor cursor = null;
        // Stays null unless a matching row has non-null BOOKDATA that decodes; the content is
        // returned as text with no further parsing.
        String dataStr = null;
        try {
            // 查询是否有数据
            cursor = context.getContentResolver().query(CacheContentHelper.getBookContentUri(context),//
                    null,//
                    CacheColumnItems.BOOKID + "=? AND " + CacheColumnItems.CHAPTERID + "=?",//
                    new String[] { String.valueOf(bookId), String.valueOf(chapterId) },//
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cursor.getInt(cursor.getColumnIndex(CacheColumnItems._ID));
                    final int bookIndex = cursor.getColumnIndex(CacheColumnItems.BOOKDATA);
                    if (!cursor.isNull(bookIndex)) {
                        // Reading applies JniCipher.encrypt before CompressEncrypt.uncompress, the
                        // opposite order to the save path, which compresses first and ciphers
                        // second.
                        try {
                            final byte[] orignal = cursor.getBlob(bookIndex);
                            final byte[] data = JniCipher.encrypt(orignal);
                            dataStr = CompressEncrypt.uncompress(data);
                        } catch (final Exception ex) {
                            // Decoding errors are logged under TAG and leave dataStr null instead
                            // of failing the whole read.
                            Log.e(TAG, ex.getMessage(), ex);
                        }
                    }
                }
                // Closed and nulled here so the finally block does not close the cursor again.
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
        return dataStr;
    }

    /**
     * 将书籍章节内容保存到数据库
     * 
     * @param context
     * @param bookId
     * @param chapterId
     * @param bookContent
     * @return
     */
    public static boolean saveBookContent(final Context context, final int bookId, final int chapterId,
            final String bookContent) {
        // Existing row id as text, later used in the update's selection; stays null when no row
        // matches.
        String cacheId = null;
        Cursor cursor = null;
        final Uri uri = CacheContentHelper.getBookContentUri(context);
        try {
            // 查询是否有数据
            cursor = context.getContentResolver()
                    .query(uri,//
                            CacheContentProvider.ID_PROJECTION,//
                            CacheColumnItems.BOOKID + "=? AND " + CacheColumnItems.CHAPTERID + "=?",//
                            new String[] { String.valueOf(bookId), String.valueOf(chapterId) },//
                            null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cacheId = cursor.getString(0);
                }
                cursor.close();
                cursor = null;
            }
        } catch (final Throwable ex) {
            ex.printStackTrace();
            // A failed lookup aborts the save before anything is written.
            return false;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        try {

            final byte[] orignal = CompressEncrypt.compress(bookContent);
            final byte[] data = JniCipher.encrypt(orignal);

            final ContentValues cv = new ContentValues();
            cv.put(CacheColumnItems.BOOKDATA, data);
            // Write time in milliseconds from the current clock, refreshed by every save.
            cv.put(CacheColumnItems.TIME_STAMP, new Date().getTime());
            // 查询到数据就修改，否则添加
            if (cacheId != null) {
                // An update rewrites only BOOKDATA and TIME_STAMP, so BOOKID, CHAPTERID and
                // FIRSTCHAPTER keep their inserted values.
                context.getContentResolver().update(uri, cv, BaseColumns._ID + "=?", new String[] { cacheId });
            } else {
                cv.put(CacheColumnItems.BOOKID, bookId);
                cv.put(CacheColumnItems.CHAPTERID, chapterId);

                // New rows always start with FIRSTCHAPTER set to 0; nothing in this class sets any
                // other value.
                cv.put(CacheColumnItems.FIRSTCHAPTER, 0);
                context.getContentResolver().insert(uri, cv);
            }

            return true;
        } catch (final Throwable ex) {
            // Errors in compressing, ciphering or the provider call are caught and reported as
            // false.
            ex.printStackTrace();
            return false;
        }
    }

}
