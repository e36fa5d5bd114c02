/*
 * Stores offline downloads in 20 SQLite files on external storage. Each file holds a TB_DOWNLOAD
 * table of download headers and a TB_DOWNLOADDATA table of saved pages keyed by PARENTID and
 * PAGEINDEX. getDbPath maps a file index to a path, and openHelper and createOpenHelper build an
 * OfflineDbHelper for it; most public methods open that helper, run their statements and close the
 * database and helper in a finally block. insertDownload picks the file for a new download and
 * records the chosen index and new row id on the DownloadBo, and the later methods reach that file
 * and row through getFileIndex and getSdOfflineId. Methods that take an SQLiteDatabase argument
 * run on a database the caller has opened and must close, and the many static synchronized methods
 * exclude one another on the class lock.
 */
package cn.ralvonex.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.JsonSerializable;
import cn.ralvonex.bo.OfflineBo;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.util.JsonBeans;
import cn.ralvonex.util.SerializationUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 离线下载数据库 */
public class OfflineDownloadDb {
    /** 插入离线下载数据到db
     * @return 是否成功 */
    public static boolean insertDownload(final Context context,
            final DownloadBo download) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        try {
            Date now = new Date();
            // Spreads new downloads over the 20 files by the current millisecond. For example, a
            // time value ending in ...013 gives index 13, which getDbPath turns into offline13.db.
            // The same Date is stored as TIME_STAMP below.
            int index = (int) (now.getTime() % 20);
            helper = openHelper(context, index);
            // A null helper means external storage is not mounted, so nothing is written and false
            // is returned.
            if (helper == null) {
                return false;
            }
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("TYPE", download.getType());
            values.put("TITLE", download.getTitle());
            values.put("WRITER", download.getWriter());
            values.put("WRITERID", download.getWriterId());
            values.put("URL", download.getUrl());
            values.put("TIME_STAMP", now.getTime());
            values.put("PAGEINDEX", download.getPageIndex());
            values.put("CATEGORYNAME", download.getCategoryName());
            values.put("PAGECOUNT", download.getPageCount());
            // Every new row is stamped with file version 2, the same value readOfflineBos uses
            // when FILEVERSION is null.
            values.put("FILEVERSION", 2);
            values.put("PAGECOUNT", download.getPageCount());
            values.put("BOOKCHAPTERID", download.getBookChapterId());
            values.put("DOWNLOADSTATE", download.getDownloadState().getValue());
            values.put("DOWNLOADFLAG", download.isDownloadCompleted() ? 1 : 0);
            // ATTACHDATA is left out of the insert, rather than set to NULL, when there are no
            // attach bytes.
            if (download.getDataBytes() != null) {
                values.put("ATTACHDATA", download.getDataBytes());
            }
            values.put("USERID", 0);

            // Forum notes also carry their category and note IDs on the header row; other entity
            // types leave those columns unset.
            Entity entity = EntityConverter.toEntity(download);
            if (entity instanceof ForumNote) {
                ForumNote note = (ForumNote) entity;
                values.put("CATEGORYID", note.getCategoryId());
                values.put("NOTEID", note.getNoteId());
            }

            // 插入新的离线下载
            long row = db.insert("TB_DOWNLOAD", null, values);
            // insert returns -1 on failure, so a negative row stops here before any page data is
            // moved.
            if (row < 0) {
                return false;
            }
            // 取得新的离线ID
            Cursor cursor = db.rawQuery("SELECT _id FROM TB_DOWNLOAD WHERE ROWID=?",
                    new String[] {String.valueOf(row)});
            // The new _id is read back through ROWID and stored on the download. These fields are
            // set before the migration below, so they stay on the object even if a later step
            // throws and false is returned.
            if (cursor.moveToFirst()) {
                int sdOfflineId = cursor.getInt(0);
                download.setSdOfflineId(sdOfflineId);
                download.setFileIndex(index);
                cursor.close();

                // 从旧的离线页数据传过新的离线
                Uri uri = OfflineUris.getOfflineItemsUri(context);

                // Page rows are fetched from the content provider by the download's current id
                // (getId), not by the new local id. Each row is copied into TB_DOWNLOADDATA with
                // PARENTID set to the new local id.
                cursor = context.getContentResolver().query(uri, null, "PARENTID=?",
                        new String[] {String.valueOf(download.getId())}, null);
                if (cursor.moveToFirst()) {
                    int iIndex = cursor.getColumnIndex("NOTEDATA");
                    cursor.getColumnIndex("_id");
                    int iCateId = cursor.getColumnIndex("CATEGORYID");
                    int iNodeId = cursor.getColumnIndex("NOTEID");
                    int iPageIndex = cursor.getColumnIndex("PAGEINDEX");
                    // One ContentValues is reused for every copied row, and each put overwrites
                    // the previous row's value for that key.
                    ContentValues value = new ContentValues();
                    while (!(cursor.isAfterLast())) {
                        byte[] bytes = cursor.getBlob(iIndex);
                        value.put("NOTEDATA", bytes);
                        value.put("PARENTID", sdOfflineId);
                        value.put("PAGEINDEX", cursor.getInt(iPageIndex));
                        // When the old row has no CATEGORYID, the IDs come from the converted
                        // entity if it is a ForumNote.
                        if (cursor.isNull(iCateId)) {
                            // 如果旧的不存在则从entity中取
                            if (entity instanceof ForumNote) {
                                ForumNote note = (ForumNote) entity;
                                value.put("CATEGORYID", note.getCategoryId());
                                value.put("NOTEID", note.getNoteId());
                            }
                        } else {
                            value.put("CATEGORYID", cursor.getString(iCateId));
                            value.put("NOTEID", cursor.getInt(iNodeId));
                        }
                        // 插入新的页
                        db.insert("TB_DOWNLOADDATA", null, value);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                // 清除旧的记录
                uri = OfflineUris.getOfflineItemsUri(context);
                // The provider's rows for the old parent are removed only after all of them have
                // been copied.
                context.getContentResolver().delete(uri, "PARENTID=?",
                        new String[] {String.valueOf(download.getId())});

                // 更新旧的离线使它重新指向新的地址
                ContentValues value = new ContentValues();
                value.put("FILE_INDEX", index);
                value.put("SDOFFLINEID", sdOfflineId);
                // 更新到新的离线下载
                uri = OfflineUris.getOfflinesUri(context);
                // The provider's download record keeps its own id but now carries the file index
                // and local id of the new row.
                context.getContentResolver().update(uri, value, "_id=?",
                        new String[] {String.valueOf(download.getId())});
                return true;
            } else {
                cursor.close();
            }
        } catch (Throwable e) {
            // Any failure ends in the false return below, including one after the header row was
            // already inserted.
            e.printStackTrace();
        } finally {
            // The database and helper are closed on every path, including the early returns inside
            // the try block.
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /** 删除离线下载数据
     * @param context
     * @param download
     * @return 是否成功 */
    public static synchronized boolean deleteDownload(final Context context,
            final DownloadBo download) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        try {
            // The file is chosen by the index stored at insert time. A null helper (storage not
            // mounted) returns false.
            helper = openHelper(context, download.getFileIndex());
            if (helper == null) {
                return false;
            }
            db = helper.getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            // 删除离线下载
            sb.append("DELETE FROM TB_DOWNLOAD WHERE _id=");
            sb.append(download.getSdOfflineId());
            // The header row goes first and the page rows second, each as its own statement with
            // no transaction. An exception in either one returns false.
            db.execSQL(sb.toString());

            // The builder is cleared and reused for the second statement.
            sb.delete(0, sb.length());
            // 删除离线下载页数据
            sb.append("DELETE FROM TB_DOWNLOADDATA WHERE PARENTID=");
            sb.append(download.getSdOfflineId());
            db.execSQL(sb.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return true;
    }

    /** 清除下载完成标志并把状态设为就绪
     * @param context
     * @param download
     * @return 是否成功 */
    public static boolean resetDownload(final Context context, final DownloadBo download) {
        // Clears the completed flag and sets the state to READY for this one row. execSql opens
        // and closes the download's file.
        StringBuilder sb = new StringBuilder("UPDATE TB_DOWNLOAD SET DOWNLOADFLAG=0,DOWNLOADSTATE=")
                .append(DownloadStateEnum.READY.getValue()).append(" WHERE _id=")
                .append(download.getSdOfflineId());
        return execSql(context, download.getFileIndex(), sb.toString());
    }

    /** 停止所有下载
     * @param context
     * @return */
    public static boolean stopAllDownloads(final Context context) {
        // 把状态为 '1' 和 '0' 的任务设为停止
        final StringBuilder sb = new StringBuilder("UPDATE TB_DOWNLOAD SET DOWNLOADSTATE=");
        // Only rows whose state is stored as 1 or 0 change; rows in any other state keep it.
        sb.append(DownloadStateEnum.STOPED.getValue());
        sb.append(" WHERE DOWNLOADSTATE in ('1', '0')");
        // 逐个处理全部20个离线数据库文件
        for (int i = 0; i < 20; i++) {
            // Each file is updated through its own open and close. The result of each call is
            // ignored, so true is returned even when storage is not mounted or a file fails.
            execSql(context, i, sb.toString());
        }
        return true;
    }

    /** 设置下载状态
     * @param db
     * @param download */
    public static void updateDownloadState(final Context context, final SQLiteDatabase db,
            final DownloadBo download) {
        // Runs on the caller's open database, which is neither opened nor closed here; context is
        // not used.
        final StringBuilder sb = new StringBuilder("UPDATE TB_DOWNLOAD SET DOWNLOADSTATE=");
        sb.append(download.getDownloadState().getValue());
        sb.append(" WHERE _id=").append(download.getSdOfflineId());
        db.execSQL(sb.toString());
    }

    /** 设置改作为下载完成
     * @param context
     * @param db
     * @param download */
    public static void updateDownloadCompleted(final Context context, final SQLiteDatabase db,
            final DownloadBo download) {
        // Marks the row completed, sets the state to COMPLETED and records the current page index,
        // all in one statement on the caller's database.
        StringBuilder sb = new StringBuilder("UPDATE TB_DOWNLOAD SET DOWNLOADFLAG=1,DOWNLOADSTATE=")
                .append(DownloadStateEnum.COMPLETED.getValue())
                .append(",PAGEINDEX=").append(download.getPageIndex())
                .append(" WHERE _id=")
                .append(download.getSdOfflineId());
        db.execSQL(sb.toString());
    }

    /** 停止下载
     * @param context
     * @param db
     * @param download */
    public static void updateDownloadStopped(final Context context, final SQLiteDatabase db,
            final DownloadBo download) {
        // Sets only the state to STOPED; the completed flag and page index keep their values.
        StringBuilder sb = new StringBuilder("UPDATE TB_DOWNLOAD SET DOWNLOADSTATE=")
                .append(DownloadStateEnum.STOPED.getValue()).append(" WHERE _id=")
                .append(download.getSdOfflineId());
        db.execSQL(sb.toString());
    }

    /** 更新付件数据
     * @param context
     * @param download
     * @param attach
     * @param pageCount 页数 */
    public static synchronized boolean updateAttachData(final Context context,
            final DownloadBo download, final JsonSerializable attach, int pageCount) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = openHelper(context, download.getFileIndex());
            if (helper == null) {
                return false;
            }
            ContentValues values = new ContentValues();
            // PAGECOUNT is always written. ATTACHDATA is replaced by the serialized attach, or
            // cleared to NULL when attach is null.
            values.put("PAGECOUNT", pageCount);
            if (attach != null) {
                byte[] bytes = OfflineUris.toAttachBytes(attach);
                // If serialization yields null, false is returned before the database is opened,
                // and the finally block still closes the helper.
                if (bytes == null) {
                    return false;
                }
                values.put("ATTACHDATA", bytes);
            } else {
                values.putNull("ATTACHDATA");
            }
            db = helper.getWritableDatabase();
            // The update targets the row by its local id. True is returned whatever number of rows
            // it changed.
            db.update("TB_DOWNLOAD",
                    values,
                    "_id=?",
                    new String[] {String.valueOf(download.getSdOfflineId())});
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /** 保存帖子页面
     * @param context
     * @param download
     * @param page
     * @param noteDetail
     * @return 是否成功 */
    public static synchronized boolean saveNotePage(final Context context,
            final DownloadBo download, final int page, final JsonSerializable noteDetail) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        try {
            // Opens the download's own file and hands the open database to writeNoteData, which
            // writes without closing it; closing happens in the finally block.
            helper = openHelper(context, download.getFileIndex());
            if (helper == null) {
                return false;
            }
            db = helper.getWritableDatabase();
            return writeNoteData(context, db, download, page, noteDetail);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /** 写数据到表中
     * @param context
     * @param db
     * @param download
     * @param pageIndex 页码
     * @param data 数据
     * @return */
    public static synchronized boolean writeNoteData(final Context context, final SQLiteDatabase db,
            final DownloadBo download, final int pageIndex, final JsonSerializable data) {
        Cursor cursor = null;
        try {
            String id = null;
            // Looks for an existing row for this download and page so that the write replaces it
            // instead of adding a second one. Both this lookup and the PARENTID written below use
            // getId().
            cursor = db.rawQuery("SELECT _id FROM TB_DOWNLOADDATA WHERE PARENTID=? AND PAGEINDEX=?",
                    new String[] {String.valueOf(download.getId()), String.valueOf(pageIndex)});
            if (cursor != null) {
                int iId = cursor.getColumnIndex("_id");
                if (cursor.moveToFirst()) {
                    id = cursor.getString(iId);
                }

                cursor.close();
                cursor = null;
            }
            // A null serialized form returns false without touching the table.
            byte[] bytes = OfflineUris.toAttachBytes(data);
            if (bytes == null) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put("NOTEDATA", bytes);
            values.put("PARENTID", download.getId());
            values.put("PAGEINDEX", pageIndex);

            // 若是帖子，则需要取得分版和贴子的ID
            if (download.getType() == 0) {
                CommonNoteBase commonNote = EntityConverter.toCommonNote(download);
                if (commonNote != null && commonNote instanceof ForumNote) {
                    ForumNote fnote = (ForumNote) commonNote;
                    values.put("CATEGORYID", fnote.getCategoryId());
                    values.put("NOTEID", fnote.getNoteId());
                }
            }
            // An existing _id means the row is updated in place; otherwise a new row is inserted.
            // For example, saving page 3 twice leaves one row whose NOTEDATA is the later data.
            if (id != null) {
                db.update("TB_DOWNLOADDATA",
                        values,
                        "_id=?",
                        new String[] {id});
            } else {
                db.insert("TB_DOWNLOADDATA", null, values);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The cursor is set to null after closing on the normal path, so this only closes it
            // when an exception came before that point.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /** 保存帖子页面文本
     * @param context
     * @param download
     * @param pageIndex 页id
     * @param noteText 帖子文本
     * @return 是否成功 */
    public static boolean saveNoteText(final Context context, final DownloadBo download,
            int pageIndex, String noteText) {

        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        try {
            // Same open, delegate and close steps as saveNotePage, but the page is stored from
            // plain text through writeNoteText.
            helper = openHelper(context, download.getFileIndex());
            if (helper == null) {
                return false;
            }
            db = helper.getWritableDatabase();
            return writeNoteText(context, db, download, pageIndex, noteText);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /** 压缩并加密帖子文本后写入表中
     * @param context
     * @param db
     * @param download
     * @param pageIndex
     * @param noteText
     * @return */
    public static synchronized boolean writeNoteText(final Context context, final SQLiteDatabase db,
            final DownloadBo download, final int pageIndex, final String noteText) {
        Cursor cursor = null;
        try {
            String id = null;
            // Same lookup as in writeNoteData, keyed by getId() and the page index, to decide
            // between update and insert.
            cursor = db.rawQuery("SELECT _id FROM TB_DOWNLOADDATA WHERE PARENTID=? AND PAGEINDEX=?",
                    new String[] {String.valueOf(download.getId()), String.valueOf(pageIndex)});
            if (cursor != null) {
                int iId = cursor.getColumnIndex("_id");
                if (cursor.moveToFirst()) {
                    id = cursor.getString(iId);
                }

                cursor.close();
                cursor = null;
            }
            byte[] bytes;
            try {
                // The text is gzipped and then passed through JniCipher.encrypt before it is
                // stored. A gzip IOException returns false with nothing written.
                bytes = SerializationUtils.gzipString(noteText);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            bytes = JniCipher.encrypt(bytes);
            ContentValues values = new ContentValues();
            values.put("NOTEDATA", bytes);
            values.put("PARENTID", download.getId());
            values.put("PAGEINDEX", pageIndex);

            // 若是帖子，则需要取得分版和贴子的ID
            if (download.getType() == 0) {
                CommonNoteBase commonNote = EntityConverter.toCommonNote(download);
                if (commonNote != null && commonNote instanceof ForumNote) {
                    ForumNote fnote = (ForumNote) commonNote;
                    values.put("CATEGORYID", fnote.getCategoryId());
                    values.put("NOTEID", fnote.getNoteId());
                }
            }
            // Update or insert exactly as in writeNoteData, so a page written by either method is
            // replaced by the other.
            if (id != null) {
                db.update("TB_DOWNLOADDATA",
                        values,
                        "_id=?",
                        new String[] {id});
            } else {
                db.insert("TB_DOWNLOADDATA", null, values);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /** 取得某页的帖子数据
     * @param pageIndex 页，为负时取最后一页
     * @param download 下载bo
     * @return 帖子数据 */
    public static synchronized JsonSerializable loadNote(final Context context,
            DownloadBo download, int pageIndex) {

        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = openHelper(context, download.getFileIndex());
            if (helper == null) {
                return null;
            }
            db = helper.getReadableDatabase();
            // Page 0 is read as page 1 for every type except 1; for type 1, page 0 is looked up as
            // given.
            if (pageIndex == 0 && download.getType() != 1) {
                pageIndex = 1;
            } else if (pageIndex < 0) {
                // 取已保存的最后一页
                cursor = db.rawQuery("SELECT MAX(PAGEINDEX) FROM TB_DOWNLOADDATA WHERE PARENTID=?",
                        new String[] {String.valueOf(download.getSdOfflineId())});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        pageIndex = cursor.getInt(0);
                    }
                    cursor.close();
                    cursor = null;
                }
                // If no row came back, the index is still negative and null is returned.
                if (pageIndex < 0) {
                    return null;
                }
            }
            // Reads are keyed by the local id getSdOfflineId(); readOfflineBos sets id and
            // sdOfflineId to the same value for the rows it loads.
            cursor = db.rawQuery("SELECT * FROM TB_DOWNLOADDATA WHERE PARENTID=? AND PAGEINDEX=?",
                    new String[] {String.valueOf(download.getSdOfflineId()), String.valueOf(pageIndex)});
            if (cursor != null) {
                JsonSerializable noteDetail = null;
                int iId;
                int iIndex;
                byte[] bytes;
                if (cursor.moveToFirst()) {
                    iIndex = cursor.getColumnIndex("NOTEDATA");
                    iId = cursor.getColumnIndex("_id");
                    cursor.getInt(iId);
                    // A NULL NOTEDATA leaves the result null. Otherwise the blob goes through
                    // JniCipher.encrypt, the same call writeNoteText applies on save, and is then
                    // gunzipped and parsed as JSON for the download's type.
                    if (!cursor.isNull(iIndex)) {
                        try {
                            bytes = cursor.getBlob(iIndex);
                            bytes = JniCipher.encrypt(bytes);
                            String json = SerializationUtils.gunzipToString(bytes);
                            if (json != null) {
                                noteDetail = JsonBeans.fromJson(json, download.getType(), 1);
                            }
                        } catch (Exception e) {
                            // Decoding errors are caught here, so a damaged page yields null
                            // instead of reaching the outer handler.
                            e.printStackTrace();
                        }
                    }
                }
                cursor.close();
                cursor = null;
                // Null is also returned when no row matches the page.
                return noteDetail;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return null;
    }

    /** 查询所有下载任务
     * @param fileIndex db编号
     * @return 任务列表 */
    static synchronized List<OfflineBo> queryDownloads(final Context context, int fileIndex) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Returns null when external storage is not mounted.
            String dbPath = getDbPath(context, fileIndex);
            if (dbPath == null) {
                return null;
            }
            // A missing file returns null before any helper is created, so a path with no file is
            // never opened here.
            if (!new File(dbPath).exists()) {
                return null;
            }
            // The path is already known, so createOpenHelper is used directly instead of
            // openHelper.
            helper = createOpenHelper(context, dbPath);
            if (helper == null) {
                return null;
            }
            db = helper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM TB_DOWNLOAD", null);
            if (cursor != null) {
                // An empty table also gives null, because readOfflineBos returns null rather than
                // an empty list.
                List<OfflineBo> bos = readOfflineBos(cursor, fileIndex);
                cursor.close();
                return bos;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return null;
    }

    /**
     * Turns every row of a TB_DOWNLOAD cursor into an OfflineBo tagged with the given file index.
     * Column positions are resolved once, before the loop. Returns null, not an empty list, when
     * the cursor has no rows.
     */
    private static List<OfflineBo> readOfflineBos(Cursor cursor, int fileIndex) {
        List<OfflineBo> bos;
        if (cursor.moveToFirst()) {
            bos = new ArrayList<OfflineBo>(cursor.getCount());
            int iId = cursor.getColumnIndex("_id");
            int iType = cursor.getColumnIndex("TYPE");
            int iTitle = cursor.getColumnIndex("TITLE");
            int iWriter = cursor.getColumnIndex("WRITER");
            int iWriterId = cursor.getColumnIndex("WRITERID");
            int iUrl = cursor.getColumnIndex("URL");
            int iPageIndex = cursor.getColumnIndex("PAGEINDEX");
            int iPageCount = cursor.getColumnIndex("PAGECOUNT");

            int iBookChapterId = cursor.getColumnIndex("BOOKCHAPTERID");
            int iFileVersion = cursor.getColumnIndex("FILEVERSION");
            int iTimeStamp = cursor.getColumnIndex("TIME_STAMP");
            int iDownloadState = cursor.getColumnIndex("DOWNLOADSTATE");
            int iDownloadFlag = cursor.getColumnIndex("DOWNLOADFLAG");

            cursor.getColumnIndex("ATTACHDATA");
            int iUserId = cursor.getColumnIndex("USERID");
            int iCategoryName = cursor.getColumnIndex("CATEGORYNAME");

            while (!(cursor.isAfterLast())) {
                int id = cursor.getInt(iId);
                int type = cursor.getInt(iType);
                String url = cursor.getString(iUrl);
                String title = cursor.getString(iTitle);
                String writer = cursor.getString(iWriter);
                OfflineBo offlineDown = new OfflineBo();
                offlineDown.setFileIndex(fileIndex);
                offlineDown.setType(type);
                offlineDown.setUrl(url);
                offlineDown.setPageIndex(cursor.getInt(iPageIndex));
                offlineDown.setPageCount(cursor.getInt(iPageCount));
                offlineDown.setTitle(title);
                offlineDown.setWriter(writer);
                offlineDown.setWriterId(cursor.getInt(iWriterId));

                // Nullable columns get defaults: BOOKCHAPTERID becomes 0 and FILEVERSION becomes
                // 2.
                offlineDown.setBookChapterId(cursor.isNull(iBookChapterId) ?
                        0 : cursor.getInt(iBookChapterId));
                offlineDown.setFileVersion(cursor.isNull(iFileVersion) ? 2
                        : cursor.getInt(iFileVersion));
                // TIME_STAMP is read as text. A digits-only value such as 1234567890123 is parsed
                // as epoch milliseconds; any other value falls back to the current time.
                String lastTime = cursor.getString(iTimeStamp);
                if (TextUtils.isDigitsOnly(lastTime)) {
                    offlineDown.setTimestamp(new Date(Long.parseLong(lastTime)));
                } else {
                    offlineDown.setTimestamp(new Date());
                }

                // The local row id is used for both sdOfflineId and id, so objects built here key
                // their pages by the same value either way.
                offlineDown.setSdOfflineId(id);
                offlineDown.setId(id);
                // Only a stored flag of exactly 1 counts as completed.
                offlineDown.setDownloadCompleted(cursor.getInt(iDownloadFlag) == 1);
                offlineDown.setDownloadState(DownloadStateEnum.fromValue(cursor.getInt(iDownloadState)));
                offlineDown.setUserId(cursor.getInt(iUserId));
                offlineDown.setCategoryName(cursor.getString(iCategoryName));
                offlineDown.setFileIndex(fileIndex);
                bos.add(offlineDown);
                cursor.moveToNext();
            }
        } else {
            bos = null;
        }
        return bos;
    }

    /**
     * Runs one statement against the file for fileIndex, opening and closing a fresh helper.
     * Returns false when storage is not mounted or the statement throws, and true otherwise.
     * Because it is synchronized, it also serializes the unsynchronized callers that go through
     * it.
     */
    private static synchronized boolean execSql(final Context context, int fileIndex, String sql) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = openHelper(context, fileIndex);
            if (helper == null) {
                return false;
            }
            db = helper.getWritableDatabase();
            db.execSQL(sql);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * Builds the path of the file for fileIndex under OfflineUris.getOfflineDir: index 0 gives
     * offline.db and index 7 gives offline7.db. Returns null whenever external storage is not
     * mounted, and every caller here treats that as failure.
     */
    public static String getDbPath(final Context context, int fileIndex) {
        String dbPath;
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            String offlineDir = OfflineUris.getOfflineDir(context);
            StringBuilder dbPathBuilder = new StringBuilder(offlineDir);
            dbPathBuilder.append(File.separator).append("offline");
            // 第一个文件名不带数字
            if (fileIndex > 0) {
                dbPathBuilder.append(fileIndex);
            }
            dbPathBuilder.append(".db");
            dbPath = dbPathBuilder.toString();
        } else {
            dbPath = null;
        }
        return dbPath;
    }

    /**
     * Resolves the path for fileIndex and wraps it in a helper, or returns null when storage is
     * not mounted. The caller owns the helper and must close it.
     */
    public static SQLiteOpenHelper openHelper(final Context context, int fileIndex) {
        String dbPath = getDbPath(context, fileIndex);
        if (dbPath == null) {
            return null;
        }
        return createOpenHelper(context, dbPath);
    }

    /**
     * Builds an OfflineDbHelper for a full path. On SDK 7 and below, the path goes into a
     * CompatContext and the helper gets the bare name offline.db; later versions pass the full
     * path as the database name.
     */
    public static SQLiteOpenHelper createOpenHelper(final Context context, String dbPath) {
        SQLiteOpenHelper helper;
        // SDK 7 及以下要使用CompatContext
        if (Build.VERSION.SDK_INT <= 7) {
            Context appContext = new CompatContext(context, dbPath);
            helper = new OfflineDbHelper(appContext, "offline.db", null);
        } else {
            helper = new OfflineDbHelper(context, dbPath, null);
        }
        return helper;
    }

    /** 更新下载状态、完成标志、页码和页数 */
    public static boolean updateDownloadProgress(final Context context, DownloadBo download) {
        // Writes the state, completed flag, page index and page count in one statement, so the
        // four columns change together. execSql opens the download's file.
        StringBuilder sb = new StringBuilder("UPDATE TB_DOWNLOAD SET DOWNLOADSTATE=")
                .append(download.getDownloadState().getValue())
                .append(",DOWNLOADFLAG=")
                .append(download.isDownloadCompleted() ? 1 : 0)
                .append(",PAGEINDEX=")
                .append(download.getPageIndex())
                .append(",PAGECOUNT=")
                .append(download.getPageCount())
                .append(" WHERE _id=")
                .append(download.getSdOfflineId());

        return execSql(context, download.getFileIndex(), sb.toString());
    }

    /** @param context
     * @param db
     * @param download 更新页码，更新页数 */
    public static void updatePageInfo(final Context context, final SQLiteDatabase db,
            final DownloadBo download) {
        // Updates only the page index and page count on the caller's open database; the state and
        // flag are left as they are.
        StringBuilder sb = new StringBuilder("UPDATE TB_DOWNLOAD SET PAGEINDEX=")
                .append(download.getPageIndex())
                .append(",PAGECOUNT=")
                .append(download.getPageCount())
                .append(" WHERE _id=")
                .append(download.getSdOfflineId());
        db.execSQL(sb.toString());
    }
}
