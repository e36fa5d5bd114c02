/*
 * Caches forum note pages as rows in a content provider, one row for each category, note id and
 * page index. Page index -1 holds the note's ForumNotePageList, and other indices hold page
 * contents. Saving turns the object into JSON, compresses it, passes it through JniCipher.encrypt
 * and stores the bytes in NOTEDATA with a time stamp. Reading passes the blob through
 * JniCipher.encrypt again, uncompresses it and parses it back. Each save looks up the row id for
 * its key first, then updates that row or inserts a new one. The query and save methods catch
 * failures, print them and return 0, null or false.
 */
package cn.ralvonex.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.JsonParsable;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.JSONUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 帖子缓存数据管理，每页数据保存为一个字段
 */

public class NoteCacheDataManager {
    private final static String TAG = "NoteTempDBAccess";

    /**
     * Column names of the note cache table, with _ID taken from BaseColumns. Every lookup below
     * filters on CATEGORYID, NOTEID and PAGEINDEX together, so that triple acts as the row key.
     */
    private static class CacheColumnItems implements BaseColumns {
        public static final String CATEGORYID = "CATEGORYID";

        public static final String NOTEID = "NOTEID";

        /**
         * Holds the serialized object as a blob: JSON text, then compressed, then passed through
         * JniCipher.encrypt.
         */
        public static final String NOTEDATA = "NOTEDATA";

        /**
         * -1 marks the row holding the note's ForumNotePageList. Content pages use their own
         * index, and getNoteContent reads a requested 0 as page 1.
         */
        public static final String PAGEINDEX = "PAGEINDEX";

        /**
         * Set on each save to new Date().getTime(), which is milliseconds since the epoch.
         */
        public static final String TIME_STAMP = "TIME_STAMP";
    }

    /**
     * Returns a new map that sends each of the six column names, _ID included, to itself. A fresh
     * map is built on every call.
     */
    public static Map<String, String> createCacheColumnItems() {
        Map<String, String> columnItems = new HashMap<String, String>();
        columnItems.put(CacheColumnItems._ID, CacheColumnItems._ID);
        columnItems.put(CacheColumnItems.CATEGORYID, CacheColumnItems.CATEGORYID);
        columnItems.put(CacheColumnItems.NOTEID, CacheColumnItems.NOTEID);
        columnItems.put(CacheColumnItems.NOTEDATA, CacheColumnItems.NOTEDATA);
        columnItems.put(CacheColumnItems.PAGEINDEX, CacheColumnItems.PAGEINDEX);
        columnItems.put(CacheColumnItems.TIME_STAMP, CacheColumnItems.TIME_STAMP);
        return columnItems;
    }

    /**
     * Returns the _ID of the row for the given key. It returns 0 when the provider gives no
     * cursor, no row matches, or the query throws.
     */
    public static int getNoteContentId(Context context,String category, int noteId, int pageIndex) {
        Cursor cursor = null;
        int id = 0;
        try {
            cursor = context.getContentResolver().query(CacheContentHelper.getNoteContentUri(context),
                    CacheContentProvider.ID_PROJECTION, CacheColumnItems.CATEGORYID + "=? AND " + CacheColumnItems.NOTEID + "=? AND " + CacheColumnItems.PAGEINDEX + "=?",
                    new String[] { category, String.valueOf(noteId), String.valueOf(pageIndex) }, null);
            if (cursor == null) {
                return 0;
            }
            // If several rows match, only the first row's id is taken.
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex(CacheColumnItems._ID));
            }
            // Closing here makes isClosed true, so the finally block skips it. The finally close
            // covers the path where getColumnIndex or getInt throws.
            cursor.close();
        } catch (Throwable ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Rebuilds the ForumNotePageList from the note's PAGEINDEX -1 row. Returns null when no row
     * exists, NOTEDATA is null, uncompress gives null, or any step fails. A failure while decoding
     * is caught by the inner handler and leaves result null.
     */
    public static ForumNotePageList getNotePageInfo(Context context, String category, int noteId) {
        Cursor cursor = null;
        ForumNotePageList result = null;
        try {
            cursor = context.getContentResolver().query(CacheContentHelper.getNoteContentUri(context),
                    null, CacheColumnItems.CATEGORYID + "=? AND " + CacheColumnItems.NOTEID + "=? AND " + CacheColumnItems.PAGEINDEX + "=?",
                    new String[] { category, String.valueOf(noteId), String.valueOf(-1) }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cursor.getInt(cursor.getColumnIndex(CacheColumnItems._ID));
                    int indexData = cursor.getColumnIndex(CacheColumnItems.NOTEDATA);
                    if (!cursor.isNull(indexData)) {
                        try {
                            byte[] data = cursor.getBlob(indexData);
                            // This mirrors the save order: saving compresses and then calls
                            // JniCipher.encrypt, while reading calls JniCipher.encrypt and then
                            // uncompresses.
                            data = JniCipher.encrypt(data);
                            String textData = CompressEncrypt.uncompress(data);
                            if (textData != null) {
                                JsonParsable parsed = JSONUtil.parseString(textData);
                                // If the parsed value is of another type, the cast throws
                                // ClassCastException, which the inner catch takes, so null is
                                // returned.
                                result = (ForumNotePageList) parsed;
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // Setting cursor to null after closing keeps the finally block from touching it
                // again.
                cursor.close();
                cursor = null;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads one cached content page. A pageIndex of 0 is treated as 1, and a negative pageIndex
     * first resolves to the highest cached PAGEINDEX for the note. Returns null when nothing is
     * cached, the blob is null, or any step fails.
     */
    public static NoteContentList getNoteContent(Context context, String categoryId, int noteId, int pageIndex) {
        Cursor cursor = null;
        NoteContentList result = null;
        try {
            if (pageIndex == 0) {
                pageIndex = 1;
            } else if (pageIndex < 0) {
                // 负数页码表示取已缓存的最后一页
                cursor = context.getContentResolver().query(CacheContentHelper.getNoteContentUri(context),
                        new String[] { CacheColumnItems.PAGEINDEX }, CacheColumnItems.CATEGORYID + "=? AND " + CacheColumnItems.NOTEID + "=?",
                        new String[] { categoryId, String.valueOf(noteId) }, CacheColumnItems.PAGEINDEX + " DESC LIMIT 1");
                // The sort argument carries DESC LIMIT 1, so at most one row comes back: the
                // largest PAGEINDEX among all rows for this category and note. For example, with
                // pages 1, 2 and 5 cached, pageIndex -3 becomes 5 and page 5 is then read.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        pageIndex = cursor.getInt(0);
                        cursor.close();
                        cursor = null;
                    } else {
                        cursor.close();
                        cursor = null;
                        // No row exists for this note, so null is returned without running the
                        // second query.
                        return null;
                    }
                } else {
                    return null;
                }
            }
            // Fetches all columns of the row for the resolved page index.
            cursor = context.getContentResolver().query(CacheContentHelper.getNoteContentUri(context), null,
                    CacheColumnItems.CATEGORYID + "=? AND " + CacheColumnItems.NOTEID + "=? AND " + CacheColumnItems.PAGEINDEX + "=?",
                    new String[] { categoryId, String.valueOf(noteId), String.valueOf(pageIndex) }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cursor.getInt(cursor.getColumnIndex(CacheColumnItems._ID));
                    int indexData = cursor.getColumnIndex(CacheColumnItems.NOTEDATA);
                    if (!cursor.isNull(indexData)) {
                        try {
                            byte[] data = cursor.getBlob(indexData);
                            data = JniCipher.encrypt(data);
                            String textData = CompressEncrypt.uncompress(data);
                            if (textData != null) {
                                JsonParsable parsed = JSONUtil.parseString(textData);
                                // Same cast rule as in getNotePageInfo: a parsed value of another
                                // type ends as null.
                                result = (NoteContentList) parsed;
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                cursor.close();
                cursor = null;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Stores the page info as the PAGEINDEX -1 row. It looks up an existing row id first, then
     * updates that row or inserts a new one. A failing lookup returns false before anything is
     * written.
     */
    public static boolean saveNotePageInfo(Context context,String categoryId, int noteId, ForumNotePageList forumNotePageList) {
        Cursor cursor = null;
        String id = null;

        Uri uri = CacheContentHelper.getNoteContentUri(context);
        try {
            cursor = context.getContentResolver().query(uri,
                    CacheContentProvider.ID_PROJECTION, CacheColumnItems.CATEGORYID + "=? AND " + CacheColumnItems.NOTEID + "=? AND " + CacheColumnItems.PAGEINDEX + "=?",
                    new String[] { categoryId, String.valueOf(noteId), String.valueOf(-1) }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // _ID is read as a string because it goes straight back as the selection
                    // argument of the update.
                    id = cursor.getString(0);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        try {
            // Encoding order is JSON, then compress, then JniCipher.encrypt; the read methods undo
            // the steps in the reverse of this order.
            String jsonValue = JSONUtil.toJsonString(forumNotePageList);

            byte[] data = CompressEncrypt.compress(jsonValue);
            data = JniCipher.encrypt(data);

            ContentValues updateValues = new ContentValues();
            updateValues.put(CacheColumnItems.NOTEDATA, data);
            updateValues.put(CacheColumnItems.TIME_STAMP, new Date().getTime());
            // The update replaces only NOTEDATA and TIME_STAMP. The key columns are added only for
            // the insert, because an existing row already has them.
            if (id != null) {
                context.getContentResolver().update(uri, updateValues, CacheColumnItems._ID + "=?", new String[] { id });
            } else {
                updateValues.put(CacheColumnItems.CATEGORYID, categoryId);
                updateValues.put(CacheColumnItems.NOTEID, noteId);
                updateValues.put(CacheColumnItems.PAGEINDEX, -1);
                context.getContentResolver().insert(uri, updateValues);
            }
            // true means the calls returned without throwing. Neither the update count nor the Uri
            // returned by insert is checked.
            return true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Same lookup-then-update-or-insert as saveNotePageInfo, applied to one content page.
     * pageIndex is stored exactly as given, while getNoteContent maps a requested 0 to 1 before
     * reading.
     */
    public static boolean saveNoteContent(Context context, String categoryId, int noteId, int pageIndex, NoteContentList noteContentList) {
        Cursor cursor = null;
        String id = null;
        Uri uri = CacheContentHelper.getNoteContentUri(context);
        try {
            cursor = context.getContentResolver().query(uri,
                    CacheContentProvider.ID_PROJECTION, CacheColumnItems.CATEGORYID + "=? AND " + CacheColumnItems.NOTEID + "=? AND " + CacheColumnItems.PAGEINDEX + "=?",
                    new String[] { categoryId, String.valueOf(noteId), String.valueOf(pageIndex) }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getString(0);
                }
                // The cursor is not set to null here. The isClosed check in the finally block
                // keeps it from being closed twice.
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        try {
            String jsonValue = JSONUtil.toJsonString(noteContentList);
            byte[] data = CompressEncrypt.compress(jsonValue);
            data = JniCipher.encrypt(data);

            ContentValues updateValues = new ContentValues();
            updateValues.put(CacheColumnItems.NOTEDATA, data);
            updateValues.put(CacheColumnItems.TIME_STAMP, new Date().getTime());

            if (id != null) {
                context.getContentResolver().update(uri, updateValues, CacheColumnItems._ID + "=?", new String[] { id });
            } else {

                updateValues.put(CacheColumnItems.CATEGORYID, categoryId);
                updateValues.put(CacheColumnItems.NOTEID, noteId);
                updateValues.put(CacheColumnItems.PAGEINDEX, pageIndex);
                context.getContentResolver().insert(uri, updateValues);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
