/*
 * Stores and reads offline-download records through the ContentResolver, using two tables reached
 * through OfflineUris: one parent row per download holding title, URL, page progress, state flags
 * and attach data, and child item rows keyed by PARENTID and PAGEINDEX that hold each page's
 * encoded note bytes. All methods are static and keep no state of their own; each runs its own
 * query, update, insert or delete. Most of them catch failures, print the stack trace and report
 * null, false or 0 instead of throwing. Parent rows come back as DownloadBo objects built by the
 * private buildFromCursor or by DownloadBo.fromCursor. The stop, ready and completed markers write
 * STOPFLAG, DOWNLOADFLAG and DOWNLOADSTATE, which the queue queries and isStopRequested read back.
 */
package cn.ralvonex.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.JsonSerializable;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.util.ColumnNames;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.util.JsonBeans;
import cn.ralvonex.util.SerializationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 离线下载相关数据库操作Dao类。
 */
public class OfflineDownloadDao {

    /**
     * 查询列。
     */
    private static final String[] columns = new String[]{
            "_id",
            "TYPE",
            "TITLE",
            "WRITER",
            "WRITERID",
            "URL",
            "PAGEINDEX",
            "PAGECOUNT",
            "BOOKCHAPTERID",
            "DOWNLOADFLAG",
            "DOWNLOADSTATE",
            "FILEVERSION",
            "TIME_STAMP",
            "FILE_INDEX",
            "SDOFFLINEID",
            "ATTACHDATA",};

    /**
     * ID及SD离线ID列集合。
     */
    public static final String[] idAndOfflineIdColumns = new String[]{"_id", "SDOFFLINEID"};
    /**
     * Attach Data相关列集合。
     */
    public static final String[] attachAndTypeColumns = new String[]{"ATTACHDATA", "TYPE"};
    /**
     * Projection of the row id with FILE_INDEX and SDOFFLINEID, the two columns that
     * buildFromCursor and queryPreviousPending read as a pair.
     */
    public static final String[] fileIndexColumns = new String[]{"_id", "FILE_INDEX", "SDOFFLINEID",};

    /**
     * 查询批量下载数据集。
     *
     * @param context  应用上下文。
     * @param maxCount 最多返回的条数。
     * @return 离线下载业务对象集合。
     */
    public static List<DownloadBo> queryDownloadList(final Context context, final int maxCount) {
        // Declared outside both try blocks so the outer finally can close it on every exit path,
        // including the early return from the catch.
        Cursor cursor = null;

        try {
            List<DownloadBo> boList = null;

            Uri uri = OfflineUris.getOfflinesUri(context);

            // Selects only rows whose FILE_INDEX is NULL. The sort order "TIME_STAMP" is
            // ascending, so the oldest entries come first and the batch limit below keeps the
            // oldest ones.
            String selection = "FILE_INDEX" + " IS NULL";

            try {
                cursor = context.getContentResolver().query(uri, columns, selection, null, "TIME_STAMP");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The list is created only when at least one row exists, so an empty
                        // result returns null rather than an empty list. A negative maxCount makes
                        // the ArrayList constructor throw; the catch below turns that into a null
                        // return.
                        boList = new ArrayList<DownloadBo>(maxCount);

                        int iterator = 0;
                        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                            // loadFlag is true, so each object also carries its ATTACHDATA blob
                            // when the column is not NULL.
                            DownloadBo bo = buildFromCursor(cursor, true);
                            boList.add(bo);

                            // 一次仅允许最多maxCount条
                            if (++iterator >= maxCount) {
                                // The check runs after the add, so at least one row is always
                                // taken. With maxCount 3 and five rows, iterator reaches 3 after
                                // the third add and the loop stops. With maxCount 0, one row is
                                // still returned because iterator becomes 1, which is at least 0.
                                break;
                            }
                        }
                    }

                    // Closed here on the normal path; the finally block checks isClosed, so the
                    // cursor is not closed twice.
                    cursor.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A failure returns null, the same value as an empty result, so callers cannot
                // tell the two apart.
                return null;
            }

            return boList;

        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 查询之前等待下载列表。
     *
     * @param context      应用上下文。
     * @param downloadedId 当前下载ID。
     * @return 下载业务对象。
     */
    public static DownloadBo queryPreviousPending(final Context context, final int downloadedId) {
        // Kept outside the inner try so the finally block can release any cursor that is still
        // open when the method returns early or throws.
        Cursor cursor = null;

        try {
            Uri offlinesUri = OfflineUris.getOfflinesUri(context);

            DownloadBo previousBo = null;

            try {
                // Pending means DOWNLOADFLAG is 0 and DOWNLOADSTATE is 0 or 4. Both query branches
                // below share this condition and take only the highest matching _id.
                String pendingCondition = "DOWNLOADFLAG=0 AND DOWNLOADSTATE IN (0,4)";

                // With a positive id, the method looks for the nearest pending row below it.
                // Example: downloadedId 10 with pending ids 3, 7 and 12 gives 7. If only 12 is
                // pending, the first query finds nothing and the fallback returns 12. An id of 0
                // or less skips straight to the highest pending id overall.
                if (0 < downloadedId) {
                    cursor = context.getContentResolver().query(offlinesUri, null, pendingCondition + " AND " + "_id" + "<?",
                            new String[]{String.valueOf(downloadedId)}, "_id" + " DESC LIMIT 1");
                    // 没有更早的等待任务时，不限ID再查一次
                    if ((cursor != null) && !cursor.moveToFirst()) {
                        // The empty first cursor is closed before the variable is reassigned;
                        // otherwise it would leak, because the finally block only sees the last
                        // cursor.
                        cursor.close();
                        // The fallback runs only when the first query returned a non-null, empty
                        // cursor. A null first cursor falls through to the null check and yields
                        // null.
                        cursor = context.getContentResolver().query(offlinesUri, null, pendingCondition, null,
                                "_id" + " DESC LIMIT 1");
                    }
                } else {
                    cursor = context.getContentResolver().query(offlinesUri, null, pendingCondition, null, "_id" + " DESC LIMIT 1");
                }
                if (cursor == null) {
                    return previousBo;
                }
                // The projection is null, so every column is present and the indexes are looked up
                // by name. No row leaves previousBo null.
                if (cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int typeIndex = cursor.getColumnIndex("TYPE");
                    int titleIndex = cursor.getColumnIndex("TITLE");
                    int writerIndex = cursor.getColumnIndex("WRITER");
                    int urlIndex = cursor.getColumnIndex("URL");
                    int completeCountIndex = cursor.getColumnIndex("PAGEINDEX");
                    int totalCountIndex = cursor.getColumnIndex("PAGECOUNT");
                    cursor.getColumnIndex("BOOKCHAPTERID");
                    cursor.getColumnIndex("FILEVERSION");
                    cursor.getColumnIndex("TIME_STAMP");
                    int fileIndex = cursor.getColumnIndex("FILE_INDEX");
                    int offlineIdIndex = cursor.getColumnIndex("SDOFFLINEID");
                    int downladFlagIndex = cursor.getColumnIndex("DOWNLOADFLAG");
                    int downloadState = cursor.getColumnIndex("DOWNLOADSTATE");

                    int downloadId = cursor.getInt(idIndex);

                    int forumNoteType = cursor.getInt(typeIndex);
                    String url = cursor.getString(urlIndex);
                    String title = cursor.getString(titleIndex);
                    String writer = cursor.getString(writerIndex);

                    previousBo = new DownloadBo();

                    previousBo.setType(forumNoteType);
                    previousBo.setUrl(url);
                    previousBo.setWriter(writer);
                    previousBo.setTitle(title);
                    previousBo.setPageIndex(cursor.getInt(completeCountIndex));
                    previousBo.setPageCount(cursor.getInt(totalCountIndex));
                    // Every object returned from this method is marked queued. buildFromCursor
                    // does not set this flag.
                    previousBo.setQueued(true);
                    // Only the stored value 1 counts as completed; any other value reads as not
                    // completed.
                    previousBo.setDownloadCompleted(cursor.getInt(downladFlagIndex) == 1);
                    previousBo.setDownloadState(DownloadStateEnum.fromValue(cursor.getInt(downloadState)));
                    // A NULL FILE_INDEX sets both the file index and the SD offline id to -1.
                    // buildFromCursor uses 0 for the SD offline id in the same case.
                    if (cursor.isNull(fileIndex)) {
                        previousBo.setFileIndex(-1);
                        previousBo.setSdOfflineId(-1);
                    } else {
                        previousBo.setFileIndex(cursor.getInt(fileIndex));
                        previousBo.setSdOfflineId(cursor.getInt(offlineIdIndex));
                    }

                    previousBo.setId(downloadId);
                }
                cursor.close();
                // Nulling the reference after closing lets the finally block skip the cursor.
                cursor = null;
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure during the query or the mapping returns null, the same result as
                // finding no pending row.
                return null;
            }
            return previousBo;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 保存下载的附加数据及页数。
     *
     * @param context    应用上下文。
     * @param bo         下载业务对象。
     * @param commonNote 帖子详细对象。
     * @param pageCount  页数。
     * @return 保存的是否成功。
     */
    public static boolean saveAttachData(final Context context, final DownloadBo bo, final JsonSerializable commonNote, final int pageCount) {
        // Delegates to the id-based overload using the object's id. A null bo throws here, outside
        // the callee's try block.
        return saveAttachData(context, bo.getId(), commonNote, pageCount);
    }

    /**
     * 保存下载的附加数据及页数。
     *
     * @param context   应用上下文。
     * @param downloadId   下载ID。
     * @param commonNote  帖子详细对象。
     * @param pageCount 页数。
     * @return 保存的是否成功。
     */
    public static boolean saveAttachData(final Context context, final int downloadId, final JsonSerializable commonNote, final int pageCount) {
        // PAGECOUNT is always part of the update, but only if serialization succeeds. A null
        // result from toAttachBytes returns false before anything is written.
        final ContentValues contentValues = new ContentValues();
        contentValues.put("PAGECOUNT", pageCount);
        boolean pass = false;
        try {
            // A null note clears ATTACHDATA to SQL NULL. A non-null note is turned into bytes by
            // OfflineUris.toAttachBytes.
            if (commonNote != null) {
                byte[] noteData = OfflineUris.toAttachBytes(commonNote);
                if (noteData == null) {
                    return false;
                }
                contentValues.put("ATTACHDATA", noteData);
            } else {
                contentValues.putNull("ATTACHDATA");
            }
            final Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            // The number of updated rows is ignored, so the method returns true even when no row
            // has this id.
            context.getContentResolver().update(offlinesUri, contentValues, "_id" + "=?", new String[]{String.valueOf(downloadId)});
            pass = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pass;
    }

    /**
     * 保存下载的Note数据。
     *
     * @param context  应用上下文。
     * @param bo   下载业务对象。
     * @param note 帖子详细对象。
     * @param pressPageIndex 页号。
     * @return 保存的是否成功。
     */
    public static boolean saveNoteData(final Context context, final DownloadBo bo, final int pressPageIndex, final JsonSerializable note) {
        Cursor cursor = null;
        String stringId = null;
        try {
            final Uri offlineItemsUri = OfflineUris.getOfflineItemsUri(context);
            // 查询本地
            try {
                // Looks up an existing item row for this (parent id, page) pair. The result
                // decides between update and insert, so saving the same page again overwrites its
                // row instead of adding a new one.
                cursor = context.getContentResolver().query(offlineItemsUri, ColumnNames.ID_PROJECTION, "PARENTID" + "=? AND "
                        + "PAGEINDEX" + "=?", new String[]{String.valueOf(bo.getId()), String.valueOf(pressPageIndex),},
                        null);
                if (cursor != null) {
                    int idIndex = cursor.getColumnIndex("_id");
                    if (cursor.moveToFirst()) {
                        // Only the first matching row's id is used; any further duplicates are
                        // left untouched.
                        stringId = cursor.getString(idIndex);
                    }
                    cursor.close();
                    cursor = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A failed lookup aborts before anything is serialized or written, so no
                // half-written row is created.
                return false;
            }

            // The note bytes come from the same OfflineUris.toAttachBytes helper used for
            // ATTACHDATA. A null result aborts with false.
            byte[] noteData = OfflineUris.toAttachBytes(note);
            if (noteData == null) {
                return false;
            }

            final ContentValues contentValues = new ContentValues();
            contentValues.put("NOTEDATA", noteData);

            // PARENTID and PAGEINDEX are written on both update and insert here. saveNoteContent
            // adds them only on insert.
            contentValues.put("PARENTID", bo.getId());
            contentValues.put("PAGEINDEX", pressPageIndex);

            // Only downloads of type 0 get CATEGORYID and NOTEID, and only when EntityConverter
            // turns the object into a ForumNote. For other types those columns are not touched.
            if (bo.getType() == 0) {
                CommonNoteBase commonNote = EntityConverter.toCommonNote(bo);
                if ((commonNote != null) && (commonNote instanceof ForumNote)) {
                    ForumNote forumNote = (ForumNote) commonNote;
                    contentValues.put("CATEGORYID", forumNote.getCategoryId());
                    contentValues.put("NOTEID", forumNote.getNoteId());
                }
            }

            try {
                if (stringId != null) {
                    // Updates by the _id found above, so the row keeps its identity while its data
                    // is replaced.
                    context.getContentResolver().update(offlineItemsUri, contentValues, "_id" + "=?", new String[]{stringId});
                } else {
                    context.getContentResolver().insert(offlineItemsUri, contentValues);
                }
                // Success means only that neither call threw. The updated row count and the
                // inserted Uri are not checked.
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 读取下载（离线数据）中的Note。
     *
     * @param context  应用上下文。
     * @param downloadBo   下载业务对象。
     * @param pageIndex 页索引，小于0时读取最大页。
     * @return 下载的帖子详细对象。
     */
    public static JsonSerializable loadNote(final Context context, final DownloadBo downloadBo, int pageIndex) {
        // Shared by the max-page lookup and the page query, with each phase closing and nulling it
        // before the next one starts.
        Cursor cursor = null;
        JsonSerializable model = null;

        // Page 0 is moved to page 1 for every type except 1, which keeps page 0. Example: type 0
        // with pageIndex 0 reads page 1; type 1 with pageIndex 0 reads page 0. A negative index
        // goes to the max-page lookup instead.
        if ((pageIndex == 0) && (downloadBo.getType() != 1)) {
            pageIndex = 1;
        } else if (pageIndex < 0) {
            // 查询已下载的最大页号
            final Uri maxPageUri = OfflineUris.getMaxPageUri(context);
            try {
                // The max-page Uri returns the highest downloaded page for this parent in the
                // first column of the first row.
                cursor = context.getContentResolver().query(maxPageUri, null, "PARENTID" + "=?",
                        new String[]{String.valueOf(downloadBo.getId()),},
                        null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        pageIndex = cursor.getInt(0);
                    }
                    cursor.close();
                    cursor = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if ((cursor != null) && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // If the lookup found no row or failed, pageIndex is still negative and the method
            // returns null without querying items.
            if (pageIndex < 0) {
                return model;
            }
        }

        final Uri offlineItemsUri = OfflineUris.getOfflineItemsUri(context);

        try {
            // Fetches the single item row for the resolved page with all columns. If no row
            // exists, the result is null.
            cursor = context.getContentResolver().query(offlineItemsUri,
                    null,
                    "PARENTID" + "=? AND " + "PAGEINDEX" + "=?",
                    new String[]{String.valueOf(downloadBo.getId()), String.valueOf(pageIndex),},
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int dataIndex = cursor.getColumnIndex("NOTEDATA");
                    cursor.getInt(cursor.getColumnIndex("_id"));
                    // A NULL NOTEDATA leaves model null. This is not treated as an error.
                    if (!cursor.isNull(dataIndex)) {
                        try {
                            // The stored blob goes through the same JniCipher.encrypt call that
                            // saveNoteContent applies after gzipping, then it is gunzipped to
                            // JSON. JsonBeans.fromJson then maps that JSON by the download's type,
                            // with 1 as the third argument.
                            String jsonEncoded = SerializationUtils.gunzipToString(JniCipher.encrypt(cursor
                                    .getBlob(dataIndex)));
                            if (jsonEncoded != null) {
                                model = JsonBeans.fromJson(jsonEncoded, downloadBo.getType(), 1);
                            }
                        } catch (Exception e) {
                            // Decoding failures are caught here so the cursor is still closed
                            // below and the method returns null.
                            e.printStackTrace();
                        }
                    }
                }
                cursor.close();
                cursor = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any query failure discards a partly built model and returns null.
            model = null;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return model;
    }

    /**
     * 把Note中的内容保存到下载数据库中。
     *
     * @param context  应用上下文。
     * @param bo   下载业务对象。
     * @param pageIndex 页索引。
     * @param content   帖子内容。
     * @return 保存的是否成功。
     */
    public static boolean saveNoteContent(final Context context, final DownloadBo bo, final int pageIndex, final String content) {
        Cursor cursor = null;
        String stringId = null;
        try {

            final Uri offlineItemsUri = OfflineUris.getOfflineItemsUri(context);
            // 查询本地
            try {
                // Same (parent id, page) lookup as saveNoteData, used to decide between updating
                // an existing row and inserting a new one.
                cursor = context.getContentResolver().query(offlineItemsUri, ColumnNames.ID_PROJECTION, "PARENTID" + "=? AND "
                        + "PAGEINDEX" + "=?", new String[]{String.valueOf(bo.getId()), String.valueOf(pageIndex),},
                        null);
                if (cursor != null) {
                    int idIndex = cursor.getColumnIndex("_id");
                    if (cursor.moveToFirst()) {
                        stringId = cursor.getString(idIndex);
                    }
                    cursor.close();
                    cursor = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A failed lookup returns false before any encoding work is done.
                return false;
            }

            byte[] noteData = null;
            try {
                // The content is gzipped first. An IOException aborts with false and writes
                // nothing.
                noteData = SerializationUtils.gzipString(content);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // The gzipped bytes pass through JniCipher.encrypt. loadNote applies the same call to
            // the stored bytes before gunzipping, so the two methods must keep this order.
            noteData = JniCipher.encrypt(noteData);

            final ContentValues contentValues = new ContentValues();
            // Only NOTEDATA is set on update. CATEGORYID and NOTEID are never written by this
            // method.
            contentValues.put("NOTEDATA", noteData);

            try {
                if (stringId != null) {
                    context.getContentResolver().update(offlineItemsUri, contentValues, "_id" + "=?", new String[]{stringId});
                } else {
                    // Parent id and page are added only when inserting, because an update already
                    // targets the row found by those same values.
                    contentValues.put("PARENTID", bo.getId());
                    contentValues.put("PAGEINDEX", pageIndex);
                    context.getContentResolver().insert(offlineItemsUri, contentValues);
                }
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 删除下载信息。
     *
     * @param context      应用上下文。
     * @param downloadId   主键。
     * @return 删除成功返回true,  否则返回false。
     */
    public static boolean deleteDownload(final Context context, final int downloadId) {
        try {
            final Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            // The parent row is deleted before its items. If the item delete throws, the parent is
            // already gone, the items remain, and false is returned. Only Exception is caught, so
            // an Error still propagates.
            context.getContentResolver().delete(offlinesUri, "_id" + "=?",
                    new String[]{String.valueOf(downloadId)});

            final Uri offlineItemsUri = OfflineUris.getOfflineItemsUri(context);
            context.getContentResolver().delete(offlineItemsUri, "PARENTID" + "=?",
                    new String[]{String.valueOf(downloadId)});

            // True means both deletes ran without throwing, even if they matched no rows.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从数据库游标构建下载业务对象。
     *
     * @param cursor   数据库游标。
     * @param loadFlag 是否加载附加数据。
     * @return 下载业务对象。
     */
    private static DownloadBo buildFromCursor(final Cursor cursor, final boolean loadFlag) {
        // Columns are found by name, so the cursor must include every column in the projection
        // used by queryDownloadList.
        final int idIndex = cursor.getColumnIndex("_id");
        final int typeIndex = cursor.getColumnIndex("TYPE");
        final int titleIndex = cursor.getColumnIndex("TITLE");
        final int writerIdIndex = cursor.getColumnIndex("WRITERID");
        final int writerIndex = cursor.getColumnIndex("WRITER");
        final int urlIndex = cursor.getColumnIndex("URL");
        final int completeCountIndex = cursor.getColumnIndex("PAGEINDEX");
        final int totalCountIndex = cursor.getColumnIndex("PAGECOUNT");
        final int bookChapterIdIndex = cursor.getColumnIndex("BOOKCHAPTERID");
        final int versionIndex = cursor.getColumnIndex("FILEVERSION");
        final int timeIndex = cursor.getColumnIndex("TIME_STAMP");
        final int fileIndex = cursor.getColumnIndex("FILE_INDEX");
        final int offlineIdIndex = cursor.getColumnIndex("SDOFFLINEID");
        final int downladFlagIndex = cursor.getColumnIndex("DOWNLOADFLAG");
        final int downloadState = cursor.getColumnIndex("DOWNLOADSTATE");
        final int dataIndex = cursor.getColumnIndex("ATTACHDATA");

        final DownloadBo bo = new DownloadBo();

        bo.setId(cursor.getInt(idIndex));

        int forumNoteType = cursor.getInt(typeIndex);
        bo.setType(forumNoteType);
        bo.setTitle(cursor.getString(titleIndex));

        // WRITERID is set only when not NULL; otherwise the DownloadBo keeps its own default.
        if (!cursor.isNull(writerIdIndex)) {
            bo.setWriterId(cursor.getInt(writerIdIndex));
        }

        bo.setWriter(cursor.getString(writerIndex));
        bo.setUrl(cursor.getString(urlIndex));

        // A digits-only TIME_STAMP is read as milliseconds since the epoch, so "1500" becomes new
        // Date(1500). Any other text falls back to the current time.
        String timeString = cursor.getString(timeIndex);
        if (TextUtils.isDigitsOnly(timeString)) {
            bo.setTimestamp(new Date(Long.parseLong(timeString)));
        } else {
            bo.setTimestamp(new Date());
        }
        // PAGEINDEX and PAGECOUNT are copied only when not NULL, so a new row keeps DownloadBo's
        // defaults.
        if (!cursor.isNull(completeCountIndex)) {
            bo.setPageIndex(cursor.getInt(completeCountIndex));
        }
        if (!cursor.isNull(totalCountIndex)) {
            bo.setPageCount(cursor.getInt(totalCountIndex));
        }

        // As in queryPreviousPending, only the stored value 1 counts as completed.
        bo.setDownloadCompleted(cursor.getInt(downladFlagIndex) == 1);

        bo.setBookChapterId(cursor.getInt(bookChapterIdIndex));

        // A NULL FILEVERSION is read as version 1.
        if (cursor.isNull(versionIndex)) {
            bo.setFileVersion(1);
        } else {
            bo.setFileVersion(cursor.getInt(versionIndex));
        }

        // A NULL FILE_INDEX gives file index -1 and SD offline id 0. A non-NULL FILE_INDEX copies
        // both columns as stored.
        if (cursor.isNull(fileIndex)) {
            bo.setFileIndex(-1);
            bo.setSdOfflineId(0);
        } else {
            bo.setFileIndex(cursor.getInt(fileIndex));
            bo.setSdOfflineId(cursor.getInt(offlineIdIndex));
        }

        bo.setDownloadState(DownloadStateEnum.fromValue(cursor.getInt(downloadState)));

        // The attach blob is loaded only when the caller asks for it and the column is not NULL,
        // which keeps lighter objects free of that payload.
        if (loadFlag && !cursor.isNull(dataIndex)) {
            bo.setDataBytes(cursor.getBlob(dataIndex));
        }

        return bo;
    }

    /**
     * 根据类型和Url来查询下载数据。
     *
     * @param context 应用上下文。
     * @param type 类型。
     * @param url  URL地址。
     * @return 返回的离线下载对象。
     */
    public static DownloadBo findByTypeAndUrl(final Context context, final int type, final String url) {
        Cursor cursor = null;
        DownloadBo existBo = null;

        try {
            String existSelection = "TYPE" + "=? AND " + "URL" + "=?";

            try {
                Uri offlinesUri = OfflineUris.getOfflinesUri(context);

                // Type and URL are bound as selection arguments. Only the first matching row is
                // mapped, using DownloadBo.fromCursor rather than buildFromCursor. A failure or no
                // match returns null.
                cursor = context.getContentResolver().query(offlinesUri, null, existSelection, new String[]{String.valueOf(type), url,} , null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        existBo = DownloadBo.fromCursor(cursor);
                    }
                    cursor.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return existBo;
    }

    /**
     * 更新下载数据状态及时间。
     *
     * @param context    应用上下文。
     * @param downloadBo 下载业务对象。
     * @return 更新成功返回true,  否则返回false。
     */
    public static boolean updateStateAndTime(final Context context, final DownloadBo downloadBo) {
        try {
            final Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            final ContentValues values = new ContentValues();
            // The state's numeric value is stored. A null state throws here; the catch turns that
            // into false.
            values.put("DOWNLOADSTATE", downloadBo.getDownloadState().getValue());
            Date lastDate = downloadBo.getLastReplyTime();
            // LAST_REPLY_TIME is written as epoch milliseconds only when present, so a null date
            // keeps the stored value.
            if (lastDate != null) {
                values.put("LAST_REPLY_TIME", lastDate.getTime());
            }
            context.getContentResolver().update(offlinesUri, values, "_id" + "=?",
                    new String[]{String.valueOf(downloadBo.getId())});
            // Returns true whenever the update does not throw, even if the id matched nothing.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 标记完成。
     *
     * @param context    应用上下文。
     * @param downloadBo 下载业务对象。
     * @return 标记成功返回true,  否则返回false。
     */
    public static boolean markCompleted(final Context context, final DownloadBo downloadBo) {
        try {
            final Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            final ContentValues values = new ContentValues();
            // Completing sets the flag to 1, the state to COMPLETED and STOPFLAG to 0, so
            // isStopRequested reports false afterwards. It also saves the object's current page
            // index.
            values.put("DOWNLOADFLAG", 1);
            values.put("DOWNLOADSTATE", DownloadStateEnum.COMPLETED.getValue());
            values.put("STOPFLAG", 0);
            values.put("PAGEINDEX", downloadBo.getPageIndex());
            context.getContentResolver().update(offlinesUri, values, "_id" + "=?",
                    new String[]{String.valueOf(downloadBo.getId())});

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 更新进度。
     *
     * @param context    应用上下文。
     * @param downloadBo 下载业务对象。
     * @return 更新成功返回true,  否则返回false。
     */
    public static boolean updateProgress(final Context context, final DownloadBo downloadBo) {
        try {
            final Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            final ContentValues values = new ContentValues();
            // The boolean is stored as 1 or 0, matching the "== 1" check used when rows are read
            // back.
            values.put("DOWNLOADFLAG", downloadBo.isDownloadCompleted() ? 1 : 0);
            values.put("DOWNLOADSTATE", downloadBo.getDownloadState().getValue());
            values.put("PAGEINDEX", downloadBo.getPageIndex());
            // Writes the whole progress snapshot (flag, state, page index and count) in one
            // update, so the row never holds a mix of old and new fields.
            values.put("PAGECOUNT", downloadBo.getPageCount());
            context.getContentResolver().update(offlinesUri, values, "_id" + "=?", new String[]{String.valueOf(downloadBo.getId())});

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新页信息。
     *
     * @param context    上下文。
     * @param downloadBo 下载业务对象。
     * @return 更新是否成功的布尔值。
     */
    public static boolean updatePageInfo(final Context context, final DownloadBo downloadBo) {
        try {
            final Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            final ContentValues values = new ContentValues();
            values.put("PAGECOUNT", downloadBo.getPageCount());
            values.put("PAGEINDEX", downloadBo.getPageIndex());
            // Same optional LAST_REPLY_TIME handling as updateStateAndTime: a null date leaves the
            // column unchanged.
            Date lastDate = downloadBo.getLastReplyTime();
            if (lastDate != null) {
                values.put("LAST_REPLY_TIME", lastDate.getTime());
            }
            context.getContentResolver().update(offlinesUri, values, "_id" + "=?",
                    new String[]{String.valueOf(downloadBo.getId())});

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将所有下载停止。
     *
     * @param context 应用上下文。
     * @return 停止成功返回true,  否则返回false。
     */
    public static boolean stopAll(final Context context) {
        try {
            Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            ContentValues values = new ContentValues();
            values.put("DOWNLOADSTATE", DownloadStateEnum.STOPED.getValue());
            // Changes every row whose DOWNLOADSTATE is 1 or 0 to STOPED. STOPFLAG is left alone,
            // unlike in stopAllWithFlag.
            context.getContentResolver().update(offlinesUri, values,
                    "DOWNLOADSTATE in ('1', '0')", null);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 标记停止。
     *
     * @param context    上下文。
     * @param downloadBo 下载业务对象。
     * @return 标记是否成功的布尔值
     */
    public static boolean markStopped(final Context context, final DownloadBo downloadBo) {
        try {
            Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            ContentValues values = new ContentValues();
            // Only the state changes. STOPFLAG is not set, so isStopRequested keeps returning
            // whatever it returned before.
            values.put("DOWNLOADSTATE", DownloadStateEnum.STOPED.getValue());
            context.getContentResolver().update(offlinesUri, values, "_id" + "=?",
                    new String[]{String.valueOf(downloadBo.getId())});

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 请求停止。
     *
     * @param context    上下文。
     * @param downloadBo 下载业务对象。
     * @return 请求停止是否成功的布尔值。
     */
    public static boolean requestStop(final Context context, final DownloadBo downloadBo) {
        try {
            Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            ContentValues values = new ContentValues();
            // Sets STOPFLAG to 1 together with STOPED, so isStopRequested returns true for this id
            // until markReady or markCompleted clears the flag.
            values.put("STOPFLAG", 1);
            values.put("DOWNLOADSTATE", DownloadStateEnum.STOPED.getValue());
            context.getContentResolver().update(offlinesUri, values, "_id" + "=?",
                    new String[]{String.valueOf(downloadBo.getId())});

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将所有任务停止。
     *
     * @param context 应用上下文。
     * @return 停止成功返回true,  否则返回false。
     */
    public static boolean stopAllWithFlag(Context context) {
        try {
            Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            ContentValues values = new ContentValues();
            // The bulk form of requestStop: sets the stop flag and the STOPED state on every row
            // in state 1 or 0.
            values.put("STOPFLAG", 1);
            values.put("DOWNLOADSTATE", DownloadStateEnum.STOPED.getValue());
            context.getContentResolver().update(offlinesUri, values,
                    "DOWNLOADSTATE in ('1', '0')", null);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 标记准备。
     *
     * @param context    上下文。
     * @param downloadBo 下载业务对象。
     * @return 标记准备是否成功的布尔值。
     */
    public static boolean markReady(final Context context, final DownloadBo downloadBo) {
        try {
            Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            ContentValues values = new ContentValues();
            // Clears both the stop and completed flags and sets READY, undoing what requestStop or
            // markCompleted wrote.
            values.put("STOPFLAG", 0);
            values.put("DOWNLOADFLAG", 0);
            values.put("DOWNLOADSTATE", DownloadStateEnum.READY.getValue());
            context.getContentResolver().update(offlinesUri, values, "_id" + "=?",
                    new String[]{String.valueOf(downloadBo.getId())});
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 停止是否已请求。
     *
     * @param context    上下文。
     * @param downloadId 下载ID。
     * @return 是否需要停止。
     */
    public static Boolean isStopRequested(final Context context, final int downloadId) {
        Cursor cursor = null;

        try {
            // The result has three values: null when the query fails, returns no cursor or finds
            // no row for the id; false when STOPFLAG is NULL or not 1; true when it is 1.
            Boolean isRequestStop = null;

            Uri offlinesUri = OfflineUris.getOfflinesUri(context);

            try {
                cursor = context.getContentResolver().query(offlinesUri, new String[]{"STOPFLAG"},
                        "_id" + "=?", new String[]{String.valueOf(downloadId)}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        final int stopFlagIndex = cursor.getColumnIndex("STOPFLAG");
                        // A NULL STOPFLAG counts as not requested, so rows that never had the flag
                        // written read as false.
                        if (cursor.isNull(stopFlagIndex)) {
                            isRequestStop = false;
                        } else {
                            isRequestStop = cursor.getInt(stopFlagIndex) == 1;
                        }
                    }
                    cursor.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A failure returns null, the same value as a missing row.
                return null;
            }
            return isRequestStop;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 数据库更新来自Note的作者信息。
     *
     * @param context    上下文。
     * @param downloadId 下载Id。
     * @param noteDetail 帖子详细对象。
     * @return 更新是否成功的布尔值。
     */
    public static boolean updateWriter(final Context context, final int downloadId, final NoteContentList noteDetail) {
        try {
            final Uri offlinesUri = OfflineUris.getOfflinesUri(context);
            final ContentValues values = new ContentValues();
            // Copies the author id and name from the note content into the parent row. A null
            // noteDetail throws inside the try and returns false.
            values.put("WRITERID", noteDetail.getAuthorId());
            values.put("WRITER", noteDetail.getAuthor());
            context.getContentResolver().update(offlinesUri, values, "_id" + "=?",
                    new String[]{String.valueOf(downloadId)});

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取未建立索引的条目数量。
     *
     * @param context 上下文。
     * @return 未建立索引的数量。
     */
    public static int countUnindexed(final Context context) {
        Cursor cursor = null;

        try {
            int count = 0;
            String selection = "FILE_INDEX" + " IS NULL";

            try {
                // The count Uri returns a single number in the first column. The filter matches
                // queryDownloadList, so this is the total that method's batches draw from. A
                // failure or missing row returns 0.
                Uri uri = OfflineUris.getOfflineCountUri(context);
                cursor = context.getContentResolver().query(uri, null, selection, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /*-------------------------------------------download update------------------------------------------*/

    /**
     * 查询尚无更新标记的论坛帖下载列表。
     *
     * @param context 上下文。
     * @return 离线下载业务对象的List。
     */
    public static List<DownloadBo> queryNewList(final Context context) {
        Cursor cursor = null;

        try {
            List<DownloadBo> boList = null;

            Uri uri = OfflineUris.getOfflinesUri(context);
            StringBuilder selection = new StringBuilder();
            // The selection is HASNEW = 0 AND TYPE = 0, with both values bound as the strings "0".
            selection.append("HASNEW").append(" = ?");
            selection.append(" AND ").append("TYPE").append(" = ?");

            try {
                // All matching rows are returned, ordered by TIME_STAMP with the oldest first. The
                // initial capacity of 32 is not a limit. No rows gives null, and a failure also
                // gives null.
                cursor = context.getContentResolver().query(uri
                        , null
                        , selection.toString()
                        , new String[]{String.valueOf(0), String.valueOf(0)}
                        , "TIME_STAMP");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        boList = new ArrayList<DownloadBo>(32);

                        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                            // Mapped with DownloadBo.fromCursor over all columns, not
                            // buildFromCursor.
                            DownloadBo bo = DownloadBo.fromCursor(cursor);
                            boList.add(bo);
                        }
                    }

                    cursor.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
            return boList;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 更新是否有新内容的标志及最后回复时间。
     *
     * @param context    上下文。
     * @param downloadBos 下载业务对象的列表。
     */
    public static void updateHasNew(final Context context, final List<DownloadBo> downloadBos) {
        // A null or empty list returns at once without resolving the Uri.
        if (downloadBos == null || downloadBos.size() < 1) return;
        final Uri uri = OfflineUris.getOfflinesUri(context);
        for (DownloadBo downloadBo : downloadBos) {
            Date lastDate = downloadBo.getLastReplyTime();
            // Each item is updated in its own try, so one failing row is printed and the loop
            // moves on to the rest.
            try {
                ContentValues values = new ContentValues();
                if (lastDate != null) {
                    values.put("LAST_REPLY_TIME", lastDate.getTime());
                }
                // HASNEW is always written as 1 or 0. LAST_REPLY_TIME is added only when the
                // object has a date.
                values.put("HASNEW", downloadBo.isHasNew() ? 1 : 0);
                context.getContentResolver().update(uri, values, "_id" + "=?",
                        new String[]{String.valueOf(downloadBo.getId())});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 统计有新内容的论坛帖下载数量。
     *
     * @param context 上下文。
     * @return 有新内容的数量。
     */
    public static int countNew(final Context context) {
        Cursor cursor = null;

        try {
            int count = 0;
            StringBuilder selection = new StringBuilder();
            selection.append("HASNEW").append(" = ?");
            selection.append(" AND ").append("TYPE").append(" = ?");

            try {
                // Counterpart of queryNewList, filtering HASNEW = 1 AND TYPE = 0. The count comes
                // from the first column of the first row, and a failure or missing row returns 0.
                Uri uri = OfflineUris.getDownloadUpdateCountUri(context);
                cursor = context.getContentResolver().query(uri
                        , null
                        , selection.toString()
                        , new String[]{String.valueOf(1), String.valueOf(0)}
                        , null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
