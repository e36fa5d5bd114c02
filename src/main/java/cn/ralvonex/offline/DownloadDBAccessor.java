/*
 * Keeps downloaded items in SQLite files on external storage named offline.db, offline1.db and so
 * on, each holding a TB_DOWNLOAD table of item metadata and a TB_DOWNLOADDATA table of per-page
 * blobs keyed by PARENTID and PAGEINDEX. A DownloadBo carries its file index and local row id. So
 * each per-item call first resolves the file through getDBFilePathName and
 * getSDOfflineSQLiteOpenHelper, opens a database, runs its statements and closes database and
 * helper in a finally block. Methods that take a SQLiteDatabase leave opening and closing to the
 * caller, so several updates can share one open database. The bulk updates and moveOfflineData
 * work on file indices 0 to 19, and moveOfflineData copies an item out of the app's content
 * provider into one of those files.
 */
package cn.ralvonex.offline;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.JsonParsable;
import cn.ralvonex.bo.OfflineBo;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.EntityUtils;
import cn.ralvonex.util.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 手机卡存储的数据
 *
 */
public class DownloadDBAccessor {
    private static final String TAG = DownloadDBAccessor.class.getSimpleName();

    /**
     * Removes the item's TB_DOWNLOAD row, then every TB_DOWNLOADDATA row whose PARENTID equals the
     * same sdOfflineId, both in the file given by bo.getFileIndex(). Returns false when storage is
     * unmounted or either statement throws. The two statements are not in a transaction, so if the
     * second one throws, the metadata row is already deleted.
     */
    public static synchronized boolean delete(Context context, DownloadBo bo) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        boolean result = false;
        try {
            helper = getSDOfflineSQLiteOpenHelper(context, bo.getFileIndex());
            if (helper == null) {
                return false;
            }
            database = helper.getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM TB_DOWNLOAD WHERE _id=" + bo.getSdOfflineId());
            database.execSQL(sb.toString());
            // Empties the builder so the second statement is not appended to the first.
            sb.delete(0, sb.length());
            sb.append("DELETE FROM TB_DOWNLOADDATA WHERE PARENTID=" + bo.getSdOfflineId());
            database.execSQL(sb.toString());
            result = true;
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            // A new helper is built on every call, so closing both here releases the file even
            // when a statement threw.
            if (database != null && database.isOpen()) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Runs one statement against the file for fileIndex with its own short-lived helper. Returns
     * true only if execSQL completes; an unmounted card or any Throwable gives false after
     * printing the stack trace.
     */
    private static synchronized boolean excuteSql(Context context, int fileIndex, String sql) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        boolean result = false;
        try {
            helper = getSDOfflineSQLiteOpenHelper(context, fileIndex);
            if (helper == null) {
                return false;
            }
            database = helper.getWritableDatabase();
            database.execSQL(sql);
            result = true;

        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Writes only DOWNLOADSTATE for row bo.getSdOfflineId() on a database the caller opened and
     * still owns; exceptions from execSQL reach the caller.
     */
    public static void updateDownloadState(Context context, SQLiteDatabase database, DownloadBo bo) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE TB_DOWNLOAD SET DOWNLOADSTATE"
                + "=" + bo.getDownloadState().getValue() + " WHERE _id=" + bo.getSdOfflineId());
        database.execSQL(sb.toString());
    }

    /**
     * Marks the row finished in one statement: DOWNLOADFLAG becomes 1, DOWNLOADSTATE becomes
     * COMPLETED whatever bo currently holds, and PAGEINDEX takes bo's page index. It neither opens
     * nor closes the database.
     */
    public static void updateDownloadCompleteFlag(Context context, SQLiteDatabase database, DownloadBo bo) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE TB_DOWNLOAD SET DOWNLOADFLAG"
                + "=1,DOWNLOADSTATE" + "=" + DownloadStateEnum.COMPLETED.getValue() + ","
                + "PAGEINDEX" + "=" + bo.getPageIndex() + " WHERE _id=" + bo.getSdOfflineId());
        database.execSQL(sb.toString());
    }

    /**
     * Copies four fields from bo into its row: the state value, the completion flag as 1 or 0, the
     * page index and the page count. For example, a completed bo at page 12 of 12 writes
     * DOWNLOADFLAG=1,PAGEINDEX=12,PAGECOUNT=12. Opens its own database through excuteSql and
     * returns that call's result.
     */
    public static boolean updateDownloadAllState(Context context, DownloadBo bo) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE TB_DOWNLOAD SET "
                + "DOWNLOADSTATE" + "=" + bo.getDownloadState().getValue() + ","
                + "DOWNLOADFLAG" + "=" + (bo.isDownloadCompleted() ? 1 : 0)
                + "," + "PAGEINDEX" + "=" + bo.getPageIndex() + ","
                + "PAGECOUNT" + "=" + bo.getPageCount() + " WHERE _id=" + bo.getSdOfflineId());
        return excuteSql(context, bo.getFileIndex(), sb.toString());
    }

    /**
     * Saves only the progress counters on a caller-owned database, leaving state and flag as they
     * are.
     */
    public static void updateDownloadPage(Context context, SQLiteDatabase db, DownloadBo bo) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE TB_DOWNLOAD SET PAGEINDEX"
                + "=" + bo.getPageIndex() + "," + "PAGECOUNT" + "=" + bo.getPageCount()
                + " WHERE _id=" + bo.getSdOfflineId());
        db.execSQL(sb.toString());
    }

    /**
     * Clears the completion flag and sets READY on every row whose state value is not 1, in each
     * file from offline.db to offline19.db. Each file is opened and closed separately. A file that
     * cannot be opened only makes its excuteSql return false, and that result is ignored, so the
     * method returns true in every case.
     */
    public static boolean startAllDownload(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE TB_DOWNLOAD SET "
                + "DOWNLOADFLAG" + "=0," + "DOWNLOADSTATE" + "="
                + DownloadStateEnum.READY.getValue() + " WHERE " + "DOWNLOADSTATE" + "!=1");
        // Indices 0 to 19 are the same range moveOfflineData draws from with the current time
        // modulo 20.
        int i = 0;
        while (i < 20) {
            excuteSql(context, i, sb.toString());
            i++;
        }
        return true;
    }

    /**
     * Sets STOPED on rows whose state value is 0 or 1, across all twenty file indices. Like
     * startAllDownload, it ignores per-file results and always returns true.
     */
    public static boolean updateAllDownloadStateToStop(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE TB_DOWNLOAD SET DOWNLOADSTATE" + "="
                + DownloadStateEnum.STOPED.getValue() + " WHERE " + "DOWNLOADSTATE" + " in ('1', '0')");
        int i = 0;
        while (i < 20) {
            excuteSql(context, i, sb.toString());
            i++;
        }
        return true;
    }

    /**
     * Stops a single row on a caller-owned database, writing STOPED whatever bo's own state field
     * holds.
     */
    public static void updateDownloadStateToStop(Context context, SQLiteDatabase db, DownloadBo bo) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE TB_DOWNLOAD SET "
                + "DOWNLOADSTATE" + "=" + DownloadStateEnum.STOPED.getValue() + " WHERE _id="
                + bo.getSdOfflineId());
        db.execSQL(sb.toString());
    }

    /**
     * Requeues one item by clearing DOWNLOADFLAG and setting READY. PAGEINDEX and PAGECOUNT are
     * kept, so stored progress stays in place.
     */
    public static boolean startDownload(Context context, DownloadBo bo) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE TB_DOWNLOAD SET "
                + "DOWNLOADFLAG" + "=0," + "DOWNLOADSTATE" + "="
                + DownloadStateEnum.READY.getValue() + " WHERE _id=" + bo.getSdOfflineId());
        return excuteSql(context, bo.getFileIndex(), sb.toString());
    }

    /**
     * Same as startDownload, but also overwrites PAGECOUNT with bo's current count; PAGEINDEX is
     * still not reset.
     */
    public static boolean restartDownload(Context context, DownloadBo bo) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE TB_DOWNLOAD SET "
                + "DOWNLOADFLAG" + "=0," + "DOWNLOADSTATE" + "="
                + DownloadStateEnum.READY.getValue() + ","
                + "PAGECOUNT" + "=" + bo.getPageCount()
                + " WHERE _id=" + bo.getSdOfflineId());
        return excuteSql(context, bo.getFileIndex(), sb.toString());
    }

    /**
     * Stores pageCount and the compressed attachment in the item's TB_DOWNLOAD row. A null
     * attachBean writes SQL NULL to ATTACHDATA, which clears any earlier attachment. A bean that
     * OfflineDBUtils.compressOfflineData turns into null returns false before any database is
     * opened.
     */
    public static synchronized boolean updateAttachData(Context context, DownloadBo bo, JsonParsable attachBean,
            int pageCount) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        boolean result = false;
        try {
            helper = getSDOfflineSQLiteOpenHelper(context, bo.getFileIndex());
            if (helper == null) {
                return false;
            }

            ContentValues cv = new ContentValues();
            cv.put("PAGECOUNT", pageCount);
            if (attachBean != null) {
                byte[] datas = OfflineDBUtils.compressOfflineData(attachBean);
                if (datas == null) {
                    return false;
                }
                cv.put("ATTACHDATA", datas);
            } else {
                cv.putNull("ATTACHDATA");
            }
            database = helper.getWritableDatabase();
            // The id is bound as a parameter. If no row has that id, nothing changes and the
            // method still returns true.
            database.update("TB_DOWNLOAD", cv, "_id=?",
                    new String[]{String.valueOf(bo.getSdOfflineId())});
            result = true;
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Opens the item's file for writing and hands the upsert to the overload below, then closes
     * database and helper. Returns false when the file cannot be resolved or opened.
     */
    public static synchronized boolean saveOfflineData(Context context, DownloadBo bo, int pageIndex, JsonParsable data) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        boolean result = false;
        try {
            helper = getSDOfflineSQLiteOpenHelper(context, bo.getFileIndex());
            if (helper == null) {
                return false;
            }

            database = helper.getWritableDatabase();
            result = saveOfflineData(context, database, bo, pageIndex, data);
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Saves one page blob into TB_DOWNLOADDATA on a caller-owned database. It updates the row for
     * the same PARENTID and page if one exists and inserts otherwise, so saving page 3 twice
     * leaves a single page-3 row. Both the lookup and the write key on bo.getId(); for items built
     * by parseOfflineBo this equals getSdOfflineId, which the readers use.
     */
    public static synchronized boolean saveOfflineData(Context context, SQLiteDatabase db, DownloadBo bo, int pageIndex,
            JsonParsable data) {
        Cursor c = null;
        String id = null;
        try {
            c = db.rawQuery("SELECT _id FROM TB_DOWNLOADDATA WHERE PARENTID=? AND PAGEINDEX=?",
                    new String[]{String.valueOf(bo.getId()), String.valueOf(pageIndex)});
            if (c != null) {
                int columnIndex = c.getColumnIndex("_id");
                if (c.moveToFirst()) {
                    id = c.getString(columnIndex);
                }
                // The cursor is closed and cleared before the write, so the finally block only
                // handles a cursor left open because reading threw.
                c.close();
                c = null;
            }

            // Compression runs after the lookup. A null result stops without writing, so any
            // earlier blob for this page stays unchanged.
            byte[] datas = OfflineDBUtils.compressOfflineData(data);
            if (datas == null) {
                return false;
            }
            ContentValues cv = new ContentValues();
            cv.put("NOTEDATA", datas);
            cv.put("PARENTID", bo.getId());
            cv.put("PAGEINDEX", pageIndex);
            // For type 0 items, the note rebuilt from bo adds CATEGORYID and NOTEID when it is a
            // ForumNote. Otherwise those keys are absent, so an insert leaves the column defaults
            // and an update leaves the old values.
            if (bo.getType() == 0) {
                CommonNoteBase note = EntityUtils.getNoteFromOfflineBo(bo);
                if (note != null && note instanceof ForumNote) {
                    ForumNote forumNote = (ForumNote) note;
                    cv.put("CATEGORYID", forumNote.getCategoryId());
                    cv.put("NOTEID", forumNote.getNoteId());
                }
            }

            // id holds an existing row's _id as text; null means this page has no row yet.
            if (id != null) {
                db.update("TB_DOWNLOADDATA", cv, "_id=?", new String[]{id});
            } else {
                db.insert("TB_DOWNLOADDATA", null, cv);
            }

        } catch (Throwable tr) {
            tr.printStackTrace();
            // Any failure, including one from update or insert, reports false; the cursor is still
            // closed in finally.
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return true;
    }

    /**
     * Opens the item's file and hands a book chapter to the database overload, then closes
     * everything. The chapter id is stored in the PAGEINDEX column, so chapters and pages share
     * one key space per item.
     */
    public static boolean saveBookData(Context context, DownloadBo bo, int chapterId, String content) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        boolean result = false;
        try {
            helper = getSDOfflineSQLiteOpenHelper(context, bo.getFileIndex());
            if (helper == null) {
                return false;
            }

            database = helper.getWritableDatabase();
            result = saveBookData(context, database, bo, chapterId, content);
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Upserts one chapter of text. It finds an existing row by PARENTID (bo.getId()) and PAGEINDEX
     * (chapterId), compresses the string with CompressEncrypt, passes the bytes through
     * JniCipher.encrypt and writes them to NOTEDATA. Returns true once update or insert has been
     * called; an IOException from compression or any other Throwable returns false.
     */
    public static synchronized boolean saveBookData(Context context, SQLiteDatabase db, DownloadBo bo, int chapterId, String content) {
        Cursor c = null;
        String id = null;
        try {
            c = db.rawQuery("SELECT _id FROM TB_DOWNLOADDATA WHERE PARENTID=? AND PAGEINDEX=?",
                    new String[]{String.valueOf(bo.getId()), String.valueOf(chapterId)});
            if (c != null) {
                int columnIndex = c.getColumnIndex("_id");
                if (c.moveToFirst()) {
                    id = c.getString(columnIndex);
                }
                c.close();
                c = null;
            }

            byte[] datas;
            try {
                datas = CompressEncrypt.compress(content);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // The cipher runs on the compressed bytes. getBookData and getOfflineData apply the
            // same JniCipher.encrypt call to the blob before uncompressing it.
            datas = JniCipher.encrypt(datas);

            ContentValues cv = new ContentValues();
            cv.put("NOTEDATA", datas);
            cv.put("PARENTID", bo.getId());
            cv.put("PAGEINDEX", chapterId);
            if (bo.getType() == 0) {
                CommonNoteBase note = EntityUtils.getNoteFromOfflineBo(bo);
                if (note != null && note instanceof ForumNote) {
                    ForumNote forumNote = (ForumNote) note;
                    cv.put("CATEGORYID", forumNote.getCategoryId());
                    cv.put("NOTEID", forumNote.getNoteId());
                }
            }

            if (id != null) {
                db.update("TB_DOWNLOADDATA", cv, "_id=?",
                        new String[]{id});
            } else {
                db.insert("TB_DOWNLOADDATA", null, cv);
            }

            return true;
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Reads one chapter, selecting by PARENTID equal to getSdOfflineId and PAGEINDEX equal to
     * chapterId. Returns null when the card is unmounted, no row matches, NOTEDATA is NULL, or the
     * cipher or uncompress step throws. Decode errors are caught inside, so the cursor and
     * database are still closed normally.
     */
    public static synchronized String getBookData(Context context, DownloadBo bo, int chapterId) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        Cursor c = null;
        String result = null;
        try {
            helper = getSDOfflineSQLiteOpenHelper(context, bo.getFileIndex());
            if (helper == null) {
                return null;
            }

            database = helper.getReadableDatabase();
            c = database.rawQuery("SELECT * FROM TB_DOWNLOADDATA WHERE PARENTID=? AND PAGEINDEX=?",
                    new String[]{String.valueOf(bo.getSdOfflineId()), String.valueOf(chapterId)});
            if (c != null) {
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex("NOTEDATA");
                    int idIndex = c.getColumnIndex("_id");
                    c.getInt(idIndex);
                    if (!c.isNull(columnIndex)) {
                        try {
                            byte[] datas = c.getBlob(columnIndex);
                            // The cipher call comes first and uncompress second, the reverse of
                            // the compress-then-cipher order used in saveBookData.
                            datas = JniCipher.encrypt(datas);
                            String value = CompressEncrypt.uncompress(datas);
                            result = value;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                c.close();
                c = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            if (database != null && database.isOpen()) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Loads one page and parses it with JSONUtil.parseString for bo's type. A pageIndex of 0
     * becomes 1 unless the type is 1, and a negative index asks for the highest stored page. For
     * example, with pages 1, 2 and 5 stored, -1 reads page 5 and 0 on a type 0 item reads page 1.
     * Returns null on any lookup, decode or parse failure.
     */
    public static synchronized JsonParsable getOfflineData(Context context, DownloadBo bo, int pageIndex) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        Cursor c = null;
        JsonParsable result = null;
        try {
            helper = getSDOfflineSQLiteOpenHelper(context, bo.getFileIndex());
            if (helper == null) {
                return null;
            }

            database = helper.getReadableDatabase();

            if (pageIndex == 0 && bo.getType() != 1) {
                pageIndex = 1;
            } else if (pageIndex < 0) {
                // Takes the largest page number stored for this item; it replaces the negative
                // index before the page query below.
                c = database.rawQuery("SELECT MAX(PAGEINDEX) FROM TB_DOWNLOADDATA WHERE PARENTID=?",
                        new String[]{String.valueOf(bo.getSdOfflineId())});

                if (c != null) {
                    if (c.moveToFirst()) {
                        pageIndex = c.getInt(0);

                    }
                    c.close();
                    c = null;
                }

                // The index is still negative only when the aggregate cursor was null or had no
                // first row; the method then returns without running a page query.
                if (pageIndex < 0) {
                    return null;
                }
            }

            c = database.rawQuery("SELECT * FROM TB_DOWNLOADDATA WHERE PARENTID=? AND PAGEINDEX=?",
                    new String[]{String.valueOf(bo.getSdOfflineId()), String.valueOf(pageIndex)});
            if (c != null) {
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex("NOTEDATA");
                    int idIndex = c.getColumnIndex("_id");
                    c.getInt(idIndex);
                    if (!c.isNull(columnIndex)) {
                        try {
                            byte[] datas = c.getBlob(columnIndex);
                            // Decodes the blob the same way as book chapters: cipher call first,
                            // then uncompress. A null string leaves result null.
                            String value = CompressEncrypt.uncompress((JniCipher.encrypt(datas)));
                            if (value != null) {
                                result = JSONUtil.parseString(value, bo.getType(), 1);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                c.close();
                c = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            if (database != null && database.isOpen()) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Lists every TB_DOWNLOAD row in one file as OfflineBo objects tagged with fileIndex. Returns
     * null when the card is unmounted, the file does not exist, the table is empty, or anything
     * throws. The existence check runs before a helper is built, because opening a missing path
     * through SQLiteOpenHelper would create an empty database file.
     */
    synchronized static List<OfflineBo> loadDownloadList(Context context, int fileIndex) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        Cursor c = null;
        List<OfflineBo> result = null;
        try {
            String filePathName = DownloadDBAccessor.getDBFilePathName(context, fileIndex);
            if (filePathName == null) {
                return null;
            }
            File file = new File(filePathName);
            if (!file.exists()) {
                return null;
            }
            helper = getSDOfflineSQLiteOpenHelper(context, filePathName);
            if (helper == null) {
                return null;
            }

            database = helper.getReadableDatabase();
            c = database.rawQuery("SELECT * FROM TB_DOWNLOAD", null);
            if (c != null) {
                result = parseOfflineBo(c, fileIndex);
                c.close();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            if (database != null && database.isOpen()) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Turns each cursor row into an OfflineBo and returns null for an empty cursor instead of an
     * empty list. Column positions are looked up once before the loop. Both id and sdOfflineId get
     * the row's _id, so later calls keyed by either one reach the same row in this file.
     */
    private static List<OfflineBo> parseOfflineBo(Cursor cursor, int fileIndex) {
        List<OfflineBo> offlineList = null;
        if (cursor.moveToFirst()) {
            offlineList = new ArrayList<OfflineBo>(cursor.getCount());
            int idIndex = cursor.getColumnIndex("_id");
            int isLeMarkIndex = cursor.getColumnIndex("TYPE");
            int titleIndex = cursor.getColumnIndex("TITLE");
            int writerIndex = cursor.getColumnIndex("WRITER");
            int writerIdIndex = cursor.getColumnIndex("WRITERID");
            int urlIndex = cursor.getColumnIndex("URL");
            int pageIndexIndex = cursor.getColumnIndex("PAGEINDEX");
            int pageCountIndex = cursor.getColumnIndex("PAGECOUNT");
            int bookChapterId = cursor.getColumnIndex("BOOKCHAPTERID");
            int fileVersionIndex = cursor.getColumnIndex("FILEVERSION");
            int timeStampIndex = cursor.getColumnIndex("TIME_STAMP");
            int downloadStateIndex = cursor.getColumnIndex("DOWNLOADSTATE");
            int downloadFlagIndex = cursor.getColumnIndex("DOWNLOADFLAG");
            cursor.getColumnIndex("ATTACHDATA");
            int userIdIndex = cursor.getColumnIndex("USERID");
            int categoryNameIndex = cursor.getColumnIndex("CATEGORYNAME");
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(idIndex);
                int type = cursor.getInt(isLeMarkIndex);
                String url = cursor.getString(urlIndex);
                String title = cursor.getString(titleIndex);
                String writer = cursor.getString(writerIndex);
                OfflineBo bo = new OfflineBo();
                bo.setFileIndex(fileIndex);
                bo.setType(type);
                bo.setUrl(url);
                bo.setPageIndex(cursor.getInt(pageIndexIndex));
                bo.setPageCount(cursor.getInt(pageCountIndex));
                bo.setTitle(title);
                bo.setWriter(writer);
                bo.setWriterId(cursor.getInt(writerIdIndex));
                // A NULL BOOKCHAPTERID becomes 0, and a NULL FILEVERSION becomes 2, the value
                // moveOfflineData writes for new rows.
                bo.setBookChapterId(cursor.isNull(bookChapterId) ? 0 : cursor.getInt(bookChapterId));
                bo.setFileVersion(cursor.isNull(fileVersionIndex) ? 2 : cursor.getInt(fileVersionIndex));
                String timeStamp = cursor.getString(timeStampIndex);
                // TIME_STAMP is read as text and parsed as milliseconds when it is all digits; any
                // other value falls back to the current time.
                if (TextUtils.isDigitsOnly(timeStamp)) {
                    bo.setTimestamp(new Date(Long.parseLong(timeStamp)));
                } else {
                    bo.setTimestamp(new Date());
                }
                bo.setSdOfflineId(id);
                bo.setId(id);
                bo.setDownloadCompleted((cursor.getInt(downloadFlagIndex) == 1));
                // fromValue maps the stored integer back to the enum that the update methods wrote
                // through getValue().
                bo.setDownloadState(DownloadStateEnum.fromValue(cursor.getInt(downloadStateIndex)));
                bo.setUserId(cursor.getInt(userIdIndex));
                bo.setCategoryName(cursor.getString(categoryNameIndex));

                bo.setFileIndex(fileIndex);
                offlineList.add(bo);
                cursor.moveToNext();
            }
        }
        return offlineList;
    }

    /**
     * Builds the file path under OfflineDBUtils.getOfflineDBPath. Index 0 gives offline.db and
     * index 7 gives offline7.db; a negative index also gives offline.db, because only positive
     * values are appended. Returns null when external storage is not mounted, and every caller
     * treats that as failure.
     */
    public static String getDBFilePathName(Context context, int fileIndex) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        String offlinePath = OfflineDBUtils.getOfflineDBPath(context);
        StringBuilder sb = new StringBuilder(offlinePath);
        sb.append(File.separator).append("offline");
        if (fileIndex > 0) {
            sb.append(fileIndex);
        }
        sb.append(".db");
        return sb.toString();
    }

    /**
     * Resolves the path for fileIndex and builds a helper for it, or returns null when storage is
     * unmounted; callers close the helper.
     */
    public static SQLiteOpenHelper getSDOfflineSQLiteOpenHelper(Context context, int fileIndex) {
        String filePathName = getDBFilePathName(context, fileIndex);
        if (filePathName == null) {
            return null;
        }
        return getSDOfflineSQLiteOpenHelper(context, filePathName);
    }

    /**
     * Creates an OfflineDataBaseHelper bound to an absolute file path. On SDK level 7 or lower,
     * the helper gets the fixed name offline.db plus a ContextWrapper whose openOrCreateDatabase
     * ignores that name and opens filePath directly, creating it if needed. On later levels,
     * filePath itself is passed as the name.
     */
    public static SQLiteOpenHelper getSDOfflineSQLiteOpenHelper(Context context, final String filePath) {
        if (Build.VERSION.SDK_INT <= 7) {
            return new OfflineDataBaseHelper(new ContextWrapper(context) {
                @Override
                public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                    return SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
                }
            }, "offline.db", null);
        } else {
            return new OfflineDataBaseHelper(context, filePath, null);
        }
    }

    /**
     * Moves an item's pages from the content provider into an external storage file. It picks a
     * file index, inserts a TB_DOWNLOAD row from bo and reads that row's _id. It then copies every
     * provider data row with PARENTID equal to bo.getId() under the new id, deletes those provider
     * rows, and writes FILE_INDEX and SDOFFLINEID to the provider's article row. bo receives the
     * new id and file index. Returns true only when every step finishes without throwing.
     */
    public static boolean moveOfflineData(Context context, DownloadBo bo) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        boolean result = false;
        Cursor c = null;
        try {

            Date now = new Date();
            // Spreads items over offline.db to offline19.db; for example, a millisecond value of
            // 1000123 gives 1000123 % 20 = 3, which selects offline3.db.
            int fileIndex = (int) (now.getTime() % 20);
            helper = getSDOfflineSQLiteOpenHelper(context, fileIndex);
            if (helper == null) {
                return false;
            }

            database = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("TYPE", bo.getType());
            cv.put("TITLE", bo.getTitle());
            cv.put("WRITER", bo.getWriter());
            cv.put("WRITERID", bo.getWriterId());
            cv.put("URL", bo.getUrl());
            cv.put("TIME_STAMP", now.getTime());
            cv.put("PAGEINDEX", bo.getPageIndex());
            cv.put("CATEGORYNAME", bo.getCategoryName());
            cv.put("PAGECOUNT", bo.getPageCount());
            // FILEVERSION 2 matches the value parseOfflineBo assumes when the column is NULL.
            cv.put("FILEVERSION", 2);
            cv.put("PAGECOUNT", bo.getPageCount());
            cv.put("BOOKCHAPTERID", bo.getBookChapterId());
            cv.put("DOWNLOADSTATE", bo.getDownloadState().getValue());
            cv.put("DOWNLOADFLAG", bo.isDownloadCompleted() ? 1 : 0);
            // ATTACHDATA is left out of the insert when bo has no bytes, so the column keeps its
            // default.
            if (bo.getDataBytes() != null) {
                cv.put("ATTACHDATA", bo.getDataBytes());
            }
            cv.put("USERID", 0);
            Entity entity = EntityUtils.getEntityFromHistoryBo(bo);
            if (entity instanceof ForumNote) {
                ForumNote forumNote = (ForumNote) entity;
                cv.put("CATEGORYID", forumNote.getCategoryId());
                cv.put("NOTEID", forumNote.getNoteId());
            }
            // insert returns -1 on failure, so copying starts only once the metadata row exists.
            long rowId = database.insert("TB_DOWNLOAD", null, cv);
            if (rowId >= 0) {
                // The insert result is a rowid; this query maps it to the _id that the copied
                // TB_DOWNLOADDATA rows use as PARENTID.
                c = database.rawQuery("SELECT _id FROM TB_DOWNLOAD WHERE ROWID=?",
                        new String[]{String.valueOf(rowId)});
                if (c.moveToFirst()) {
                    int id = c.getInt(0);
                    bo.setSdOfflineId(id);
                    bo.setFileIndex(fileIndex);
                    c.close();

                    Uri articleDataUri = OfflineDBUtils.getArticleDataContentUri(context);
                    // The provider rows are keyed by bo.getId(), the provider-side id, while the
                    // copies get the new local id as PARENTID.
                    c = context.getContentResolver().query(articleDataUri, null,
                            "PARENTID" + "=?",
                            new String[]{String.valueOf(bo.getId())}, null);
                    if (c.moveToFirst()) {
                        int noteDataIndex = c.getColumnIndex("NOTEDATA");
                        c.getColumnIndex("_id");
                        int categoryIdIndex = c.getColumnIndex("CATEGORYID");
                        int noteIdIndex = c.getColumnIndex("NOTEID");
                        int pageIndexIndex = c.getColumnIndex("PAGEINDEX");
                        ContentValues newcv = new ContentValues();
                        while (!c.isAfterLast()) {
                            byte[] datas = c.getBlob(noteDataIndex);
                            newcv.put("NOTEDATA", datas);
                            newcv.put("PARENTID", id);
                            newcv.put("PAGEINDEX", c.getInt(pageIndexIndex));
                            // Rows with no stored CATEGORYID take category and note ids from the
                            // entity built from bo when that entity is a ForumNote; rows that have
                            // one keep their own values.
                            if (c.isNull(categoryIdIndex)) {
                                if (entity instanceof ForumNote) {
                                    ForumNote forumNote = (ForumNote) entity;
                                    newcv.put("CATEGORYID", forumNote.getCategoryId());
                                    newcv.put("NOTEID", forumNote.getNoteId());
                                }
                            } else {
                                newcv.put("CATEGORYID", c.getString(categoryIdIndex));
                                newcv.put("NOTEID", c.getInt(noteIdIndex));
                            }
                            database.insert("TB_DOWNLOADDATA", null, newcv);
                            c.moveToNext();
                        }
                        c.close();
                    }

                    // The provider rows are deleted only after every copy has been inserted. An
                    // exception while copying skips this delete, so the source data stays in
                    // place.
                    articleDataUri = OfflineDBUtils.getArticleDataContentUri(context);
                    context.getContentResolver().delete(articleDataUri, "PARENTID" + "=?",
                            new String[]{String.valueOf(bo.getId())});

                    // Writes the chosen file index and the local id back to the provider's article
                    // row whose _id equals bo.getId().
                    ContentValues updateCV = new ContentValues();
                    updateCV.put("FILE_INDEX", fileIndex);
                    updateCV.put("SDOFFLINEID", id);
                    Uri uri = OfflineDBUtils.getArticleContentUri(context);
                    context.getContentResolver().update(uri, updateCV, "_id=?",
                            new String[]{String.valueOf(bo.getId())});
                    result = true;
                } else {
                    // No row matched the rowid: the method returns false, and the new metadata row
                    // stays in the file.
                    c.close();
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            if (database != null && database.isOpen()) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Returns the items that no longer have a TB_DOWNLOAD row. Items are grouped by file index,
     * each file is queried once with all its ids in an IN list, found ids are removed from the
     * group, and what remains goes into the result. For example, if file 3 holds ids 5 and 9 and
     * the group asks for 5, 8 and 9, the item with id 8 is returned. Returns null for null or
     * empty input or on any error; an empty list means every checked item was found.
     */
    public static List<DownloadBo> checkDownloadListExists(Context context, List<DownloadBo> boList) {
        if (boList == null || boList.size() == 0) {
            return null;
        }
        SQLiteOpenHelper helper = null;
        SQLiteDatabase database = null;
        Cursor c = null;
        DownloadBo bo = null;
        List<DownloadBo> result = null;
        try {
            SparseArray<List<DownloadBo>> spList = new SparseArray<List<DownloadBo>>();
            for (DownloadBo downloadBo : boList) {
                final int fileIndex = downloadBo.getFileIndex();
                // Items with a negative file index are skipped entirely, so they are never
                // reported missing.
                if (fileIndex < 0) {
                    continue;
                }
                List<DownloadBo> pp = spList.get(fileIndex);
                if (pp == null) {
                    pp = new ArrayList<DownloadBo>();
                    spList.put(fileIndex, pp);
                }
                pp.add(downloadBo);
            }
            result = new ArrayList<DownloadBo>();
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < spList.size(); j++) {
                int fileIndex = spList.keyAt(j);
                helper = getSDOfflineSQLiteOpenHelper(context, fileIndex);
                // When storage is unmounted the helper is null and the group is skipped, so its
                // items are not reported missing either.
                if (helper == null) {
                    continue;
                }

                List<DownloadBo> pp = spList.valueAt(j);

                database = helper.getReadableDatabase();
                sb.delete(0, sb.length());
                // The ids are appended as integers from getSdOfflineId, giving, for example,
                // SELECT _id FROM TB_DOWNLOAD WHERE _id IN (5,8,9).
                sb.append("SELECT _id FROM TB_DOWNLOAD WHERE _id IN (");
                for (int i = 0; i < pp.size(); i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append(pp.get(i).getSdOfflineId());
                }
                sb.append(")");
                c = database.rawQuery(sb.toString(), null);
                if (c != null) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        final int downloadId = c.getInt(0);
                        bo = findDownloadBoFromList(pp, downloadId);
                        if (bo != null) {
                            // Only the per-file group list is changed; the caller's boList keeps
                            // all its items.
                            pp.remove(bo);
                        }
                        c.moveToNext();
                    }
                    if (pp.size() > 0) {
                        result.addAll(pp);
                    }
                    c.close();
                    c = null;
                }
                // Each file is closed and its references cleared before the next group, so the
                // finally block only closes what an exception left open.
                database.close();
                database = null;

                helper.close();
                helper = null;
            }


        } catch (Throwable tr) {
            tr.printStackTrace();
            result = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            if (database != null && database.isOpen()) {
                database.close();
            }

            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Scans in order and returns the first item whose sdOfflineId matches, or null. Because each
     * returned row removes only one item, a second item with the same id stays in the group and is
     * reported missing.
     */
    private static DownloadBo findDownloadBoFromList(List<DownloadBo> boList, int sdOfflineid) {
        DownloadBo result = null;
        for (DownloadBo bo : boList) {
            if (bo.getSdOfflineId() == sdOfflineid) {
                result = bo;
                break;
            }
        }
        return result;
    }

}
