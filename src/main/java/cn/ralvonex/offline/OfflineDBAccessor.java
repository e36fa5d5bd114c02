/*
 * Stores and reads offline download records through a ContentResolver, using URIs from
 * OfflineDBUtils for a parent record table, a per-page data table, a URI whose first column is
 * read as a row count, and one whose first column is read as the highest page. Parent rows are
 * matched by TYPE plus URL and hold download progress (DOWNLOADFLAG, DOWNLOADSTATE, STOPFLAG,
 * PAGEINDEX, PAGECOUNT), an optional compressed ATTACHDATA blob, and a FILE_INDEX whose NULL value
 * separates the memory group from the SD card group. Page and chapter bodies go to the data table
 * keyed by PARENTID (the parent _id) and PAGEINDEX, stored compressed and then passed through
 * JniCipher.encrypt, and read back in the reverse order. A record is created by insert, whose
 * returned id the save, update and stop/start methods then use, and delete removes the parent row
 * before its data rows. Queries and updates sit in try blocks that print the stack trace and
 * report failure as null, false, 0 or a negative code.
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
import cn.ralvonex.bo.JsonParsable;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.ColumnNames;
import cn.ralvonex.util.EntityUtils;
import cn.ralvonex.util.JSONUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 离线数据库存取类
 */
public class OfflineDBAccessor {

    public static final String TAG = "OfflineDBAccess";

    /**
     * Insert result codes are negative so callers can tell them apart from the positive row id
     * that a successful insert returns; only INSERT_ERROR_MESSAGE_SAME is returned by name in this
     * class.
     */
    public static final int INSERT_ERROR_MESSAGE_MAX = -1;
    public static final int INSERT_ERROR_MESSAGE_SAME = -2;

    public static final int INSERT_ERROR_MESSAGE_NOT_LOGIN = -3;
    public static final int INSERT_ERROR_MESSAGE_FAIL = -4;

    public static final int INSERT_ERROR_MESSAGE_OVER_RAM = -11;
    /**
     * insert returns the literal -12 when its duplicate query or its write throws, so callers see
     * the same value as this constant for those failures.
     */
    public static final int INSERT_ERROR_MESSAGE_OVER_SD = -12;

    // 下载的类型
    public static final int TYPE_COMPLETE = 1; // 完成下载的记录
    public static final int TYPE_NOT_COMPLETE = 2; // 没有完成下载的记录

    public static final int MAXRECORDINSDCARD = 30;
    // 下载的类型end

    public static final int CURRENT_FILEVERSION = 2; // 最新版本格式

    // 数据库字段
    private static final String[] QUERY_PROJECTION = new String[] {
            "_id", "TYPE", "TITLE",
            "WRITER", "WRITERID", "URL",
            "PAGEINDEX", "PAGECOUNT",
            "BOOKCHAPTERID", "DOWNLOADFLAG",
            "DOWNLOADSTATE", "FILEVERSION",
            "TIME_STAMP", "FILE_INDEX",
            "SDOFFLINEID"
    };

    /**
     * insert reads this projection by position, column 0 as _id and column 1 as SDOFFLINEID, so
     * the order must not change.
     */
    public static final String[] ID_OFFLINEID_PROJECTION = new String[] {
            "_id", "SDOFFLINEID"
    };

    public static final String[] ATTACHDATA_PROJECTION = new String[] {
            "ATTACHDATA", "TYPE"
    };

    public static final String[] FILEINDEX_OFFLINEID_PROJECTION = new String[] {
            "_id", "FILE_INDEX",
            "SDOFFLINEID"
    };

    // 获得下载的信息
    public static List<DownloadBo> getDownloadList(Context context, int type) {
        // The TYPE argument only switches between two selections: 1 means DOWNLOADFLAG=1, any
        // other value the complement.
        Uri uri = OfflineDBUtils.getArticleContentUri(context);
        String selection = "DOWNLOADFLAG=1";
        if (type == TYPE_NOT_COMPLETE) {
            selection = "DOWNLOADFLAG!=1";
        }
        // The cursor is closed and set to null on the normal path, so the finally block only
        // closes it when an exception stopped the code before that point.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, QUERY_PROJECTION,
                    selection, null, null);
            // Returns null, not an empty list, when no row matches, when the resolver returns a
            // null cursor, or when any step throws.
            List<DownloadBo> downloadBoList = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    downloadBoList = new ArrayList<DownloadBo>();
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        // QUERY_PROJECTION has no ATTACHDATA column, so the blob is not requested
                        // here.
                        DownloadBo downloadBo = parseDownloadCursor(cursor,
                                false);
                        downloadBoList.add(downloadBo);
                        // 下一个
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                cursor = null;
            }
            return downloadBoList;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    // 获得SDCARD中下载的列表
    public static List<DownloadBo> getDownloadSDList(Context context) {
        Uri uri = OfflineDBUtils.getArticleContentUri(context);
        // Rows with a FILE_INDEX form the SD card group; getDownloadLastList and
        // getDownloadCountInMemeory use the opposite test.
        String selection = "FILE_INDEX IS NOT NULL";

        Cursor cursor = null;
        try {
            // Sorting by FILE_INDEX returns the SD card records in file order; like
            // getDownloadList the result is null when nothing matches.
            cursor = context.getContentResolver().query(uri, QUERY_PROJECTION,
                    selection, null, "FILE_INDEX");
            List<DownloadBo> downloadBoList = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    downloadBoList = new ArrayList<DownloadBo>();
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        DownloadBo downloadBo = parseDownloadCursor(cursor,
                                false);
                        downloadBoList.add(downloadBo);
                        // 下一个
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                cursor = null;
            }
            return downloadBoList;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    // 获得内存中下载的列表
    public static List<DownloadBo> getDownloadLastList(Context context,
            int countTopDisk) {
        Uri uri = OfflineDBUtils.getArticleContentUri(context);
        // Oldest rows come first because the sort is ascending TIME_STAMP, which insert fills with
        // the current time in milliseconds.
        String selection = "FILE_INDEX IS NULL";
        Cursor cursor = null;
        try {
            // A null projection returns every column, which is why ATTACHDATA can be read with
            // isGetAttachData true below.
            cursor = context.getContentResolver().query(uri, null,
                    selection, null, "TIME_STAMP");
            List<DownloadBo> downloadBoList = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // A negative countTopDisk makes the ArrayList constructor throw, which is
                    // caught and turned into a null result.
                    downloadBoList = new ArrayList<DownloadBo>(countTopDisk);
                    cursor.moveToFirst();
                    // count starts at 1 before the first row, so with countTopDisk 3 the rows are
                    // added at count 1, 2 and 3 and the check 3>=3 stops the loop, giving at most
                    // 3 rows; with countTopDisk 0 one row is still added before the first check
                    // breaks out.
                    int count = 0;
                    ++count;
                    while (cursor.isAfterLast() == false) {
                        DownloadBo downloadBo = parseDownloadCursor(cursor, true);
                        downloadBoList.add(downloadBo);

                        if (count++ >= countTopDisk) {
                            break;
                        }

                        // 下一个
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                cursor = null;
            }
            return downloadBoList;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 获得下一个下载用的Bo
     */
    public static DownloadBo getNextDownloadBo(Context context,
            int currentOfflineId) {
        Uri uri = OfflineDBUtils.getArticleContentUri(context);
        Cursor cursor = null;
        try {
            // Walks eligible rows in descending _id order from the previous pick: with eligible
            // ids 5, 3 and 1 and currentOfflineId 3 the next pick is 1, and from 1 nothing smaller
            // exists so the search wraps to 5.
            if (currentOfflineId > 0) {
                // Eligible rows are those not yet marked complete whose DOWNLOADSTATE is 0 or 4;
                // the _id bound is passed as an argument rather than concatenated.
                String selection = "DOWNLOADFLAG=0 AND DOWNLOADSTATE IN (0,4) AND _id<?";
                String[] selectionArgs = new String[] {
                        String.valueOf(currentOfflineId)
                };
                // The LIMIT rides in the sort order string; only the first row of the cursor is
                // read below either way.
                String sortOrder = "_id DESC LIMIT 1";

                cursor = context.getContentResolver().query(uri, null,
                        selection, selectionArgs, sortOrder);

                // The wrap-around query runs only when the first cursor is non-null but empty; a
                // null cursor skips it and the method returns null.
                if (cursor != null && cursor.moveToFirst() == false) {
                    cursor.close();
                    // 没有更小的ID时从最大ID重新查找
                    selection = "DOWNLOADFLAG=0 AND DOWNLOADSTATE IN (0,4)";
                    sortOrder = "_id DESC LIMIT 1";
                    cursor = context.getContentResolver().query(uri, null,
                            selection, null, sortOrder);
                }

            } else {
                // 首次执行
                String selection = "DOWNLOADFLAG=0 AND DOWNLOADSTATE IN (0,4)";
                String sortOrder = "_id DESC LIMIT 1";
                cursor = context.getContentResolver().query(uri, null,
                        selection, null, sortOrder);
            }

            DownloadBo downloadBo = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndex("_id");
                    int typeColumn = cursor
                            .getColumnIndex("TYPE");
                    int titleColumn = cursor
                            .getColumnIndex("TITLE");
                    int writerColumn = cursor
                            .getColumnIndex("WRITER");
                    int urlColumn = cursor.getColumnIndex("URL");
                    int pageIndexColumn = cursor
                            .getColumnIndex("PAGEINDEX");
                    int pageCountColumn = cursor
                            .getColumnIndex("PAGECOUNT");
                    cursor.getColumnIndex("BOOKCHAPTERID");
                    cursor.getColumnIndex("FILEVERSION");
                    cursor.getColumnIndex("TIME_STAMP");
                    int fileIndexColumn = cursor
                            .getColumnIndex("FILE_INDEX");
                    int SDOfflieIdColumn = cursor
                            .getColumnIndex("SDOFFLINEID");
                    int downloadFullFlagColumn = cursor
                            .getColumnIndex("DOWNLOADFLAG");
                    int downloadStateColumn = cursor
                            .getColumnIndex("DOWNLOADSTATE");

                    // Fields are read directly here instead of through parseDownloadCursor, so
                    // WRITERID, TIME_STAMP, FILEVERSION and BOOKCHAPTERID are not copied into the
                    // returned object.
                    int id = cursor.getInt(idColumn);
                    int type = cursor.getInt(typeColumn);
                    String url = cursor.getString(urlColumn);
                    String title = cursor.getString(titleColumn);
                    String writer = cursor.getString(writerColumn);

                    downloadBo = new DownloadBo();
                    downloadBo.setType(type);
                    downloadBo.setUrl(url);
                    downloadBo.setWriter(writer);
                    downloadBo.setTitle(title);
                    downloadBo.setPageIndex(cursor.getInt(pageIndexColumn));
                    downloadBo.setPageCount(cursor.getInt(pageCountColumn));
                    // The page count read from the row is marked for re-checking before the
                    // download resumes.
                    downloadBo.setNeedReCheckPage(true);

                    int downloadFullFlag = cursor.getInt(downloadFullFlagColumn);
                    downloadBo.setDownloadCompleted(downloadFullFlag == 1);

                    int downloadState = cursor.getInt(downloadStateColumn);
                    downloadBo.setDownloadState(DownloadStateEnum
                            .fromValue(downloadState));

                    // A NULL FILE_INDEX gives fileIndex -1 and sdOfflineId -1 here, whereas
                    // parseDownloadCursor sets sdOfflineId 0 for the same case.
                    if (cursor.isNull(fileIndexColumn)) {
                        downloadBo.setFileIndex(-1);
                        downloadBo.setSdOfflineId(-1);
                    } else {
                        int fileIndex = cursor.getInt(fileIndexColumn);
                        downloadBo.setFileIndex(fileIndex);

                        int SDOfflineId = cursor.getInt(SDOfflieIdColumn);
                        downloadBo.setSdOfflineId(SDOfflineId);
                    }

                    downloadBo.setId(id);
                }
                cursor.close();
                cursor = null;
            }

            return downloadBo;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    // 向数据库中插入记录
    public static synchronized int insert(Context context,
            DownloadBo downloadBo, int userId) {
        // Passing -1 for both values stores FILE_INDEX and SDOFFLINEID as NULL, so the new row
        // joins the memory group.
        return insert(context, downloadBo, userId, -1, -1);
    }

    // 向数据库中插入记录
    public static synchronized int insert(Context context,
            DownloadBo downloadBo, int userId, int fileIndex, int SDOfflineId) {

        String url = downloadBo.getUrl();
        int type = downloadBo.getType();

        // 先检查重复
        int offlineId = 0;
        Uri uri = OfflineDBUtils.getArticleContentUri(context);
        Cursor cursor = null;

        try {
            // The duplicate check uses the same TYPE and URL match as getDownloadByTypeAndUrl.
            cursor = context.getContentResolver().query(
                    uri,
                    ID_OFFLINEID_PROJECTION,
                    "TYPE=? AND URL=?", new String[] {
                            String.valueOf(type), url
                    }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    offlineId = cursor.getInt(0);
                    int existingSDOfflineId = cursor.getInt(1);
                    // A positive SDOFFLINEID on the matching row takes precedence over its _id as
                    // the reported existing id.
                    if (existingSDOfflineId > 0) {
                        offlineId = existingSDOfflineId;
                    }
                }
                cursor.close();
                cursor = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return -12;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Any matching row with a positive _id or SDOFFLINEID makes the call return
        // INSERT_ERROR_MESSAGE_SAME without writing.
        if (offlineId > 0) {
            return INSERT_ERROR_MESSAGE_SAME; // 已经保存过
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("TYPE", type);
            cv.put("TITLE", downloadBo.getTitle());
            cv.put("WRITER", downloadBo.getWriter());
            cv.put("URL", url);
            cv.put("TIME_STAMP", new Date().getTime());

            // A new record always starts at page index 0, whatever page index the DownloadBo
            // carries.
            cv.put("PAGEINDEX", 0);
            cv.put("CATEGORYNAME", downloadBo.getCategoryName());

            cv.put("PAGECOUNT", downloadBo.getPageCount());

            cv.put("FILEVERSION", CURRENT_FILEVERSION);

            // Any negative fileIndex or SDOfflineId is stored as NULL; callers pass -1 for that.
            if (fileIndex < 0) {
                cv.putNull("FILE_INDEX");
            } else {
                cv.put("FILE_INDEX", fileIndex);
            }

            if (SDOfflineId < 0) {
                cv.putNull("SDOFFLINEID");
            } else {
                cv.put("SDOFFLINEID", SDOfflineId);
            }

            cv.put("USERID", userId);

            // The returned row URI is queried back to learn the new _id, which is copied into
            // downloadBo along with the file index.
            Uri _uri = context.getContentResolver().insert(uri, cv);

            try {
                cursor = context.getContentResolver().query(_uri,
                        ColumnNames.ID_PROJECTION, null, null, null);
            } catch (Throwable tr) {
                tr.printStackTrace();
                cursor = null;
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    offlineId = cursor.getInt(0);
                    downloadBo.setId(offlineId);
                    downloadBo.setFileIndex(fileIndex);// 需要向上传回fileIndex
                }
                cursor.close();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return -12;
        }

        // Returns the new row id on success, 0 if the id could not be read back, or -12 if the
        // write threw.
        return offlineId;
    }

    // 获得下载的数量
    public static long countDownloadByState(Context context,
            DownloadStateEnum downloadState, int userId) {
        Cursor cursor = null;
        long count = 0;
        try {
            // The count URI returns the number in the first column of its first row.
            Uri uri = OfflineDBUtils.getArticleCountContentUri(context);
            // A null downloadState counts rows in all states; otherwise only rows whose
            // DOWNLOADSTATE equals the enum's value.
            if (downloadState == null) {
                String selection;
                // userId 0 counts only rows with USERID 0; a non-zero id such as 7 counts that
                // user's rows plus the shared USERID 0 rows, as in USERID=7 OR USERID=0.
                if (userId == 0) {
                    selection = "USERID=?";
                } else {
                    selection = "USERID=? OR USERID=0";
                }
                cursor = context.getContentResolver().query(uri, null,
                        selection, new String[] {
                            String.valueOf(userId)
                        }, null);
            } else {
                String selection;
                if (userId == 0) {
                    selection = "DOWNLOADSTATE=? AND USERID=?";
                } else {
                    selection = "DOWNLOADSTATE=? AND (USERID=? OR USERID=0)";
                }
                cursor = context.getContentResolver().query(uri, null,
                        selection, new String[] {
                                String.valueOf(downloadState.getValue()),
                                String.valueOf(userId)
                        }, null);
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Returns 0 both for an empty result and for any exception, so callers cannot tell the two
        // apart.
        return count;
    }

    /**
     * 将JSONParsable设置成文档字段
     */
    public static boolean updateAttachData(Context context,
            DownloadBo downloadBo, JsonParsable bookData, int pageCount) {
        // Uses the id set by insert, so downloadBo must already hold its row id.
        return updateAttachData(context, downloadBo.getId(), bookData, pageCount);
    }

    /**
     * 将JSONParsable设置成文档字段
     * 
     * @param downloadId 数据库中的ID号
     */
    public static boolean updateAttachData(Context context, int downloadId,
            JsonParsable bookData, int pageCount) {
        boolean result = false;
        // 将字段内容进行更新操作
        ContentValues cv = new ContentValues();
        // PAGECOUNT is always part of the update, but it is not written when compression fails and
        // the method returns early.
        cv.put("PAGECOUNT", pageCount);
        try {
            if (bookData != null) {
                byte[] data = OfflineDBUtils.compressOfflineData(bookData);
                // A null result from compressOfflineData aborts the whole update and returns
                // false, leaving the row unchanged.
                if (data == null) {
                    return result;
                }
                cv.put("ATTACHDATA", data);
            } else {
                // Passing null bookData clears the stored blob rather than leaving the old one.
                cv.putNull("ATTACHDATA");
            }

            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            context.getContentResolver().update(uri, cv,
                    "_id=?", new String[] {
                            String.valueOf(downloadId)
                    });
            // true means the update call did not throw; the number of rows it changed is not
            // checked, so an unknown id still returns true.
            result = true;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return result;
    }

    /**
     * 获得保存在文档上的信息
     * 
     * @param downloadId 数据库中ID
     */
    public static JsonParsable getAttachData(Context context, int downloadId) {
        Cursor cursor = null;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            cursor = context.getContentResolver().query(uri, null,
                    "_id=?", new String[] {
                        String.valueOf(downloadId)
                    }, null);
            JsonParsable parsable = null;
            if (cursor != null) {
                // The column index is taken from the cursor's column list, which a null projection
                // makes include ATTACHDATA.
                int attacthDataColumn = cursor
                        .getColumnIndex("ATTACHDATA");
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(attacthDataColumn);
                    // Decoding is left to OfflineDBUtils.uncompressOfflineData, the counterpart of
                    // compressOfflineData used by updateAttachData.
                    parsable = OfflineDBUtils.uncompressOfflineData(data);
                }
                cursor.close();
                cursor = null;
            }
            return parsable;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    // 保存离线数据
    public static boolean saveOfflineData(Context context,
            DownloadBo downloadBo, int pageIndex, JsonParsable notePageData) {
        Uri uri = OfflineDBUtils.getArticleDataContentUri(context);
        Cursor cursor = null;
        String _ID = null;
        try {
            // The data table holds one row per PARENTID and PAGEINDEX pair; this lookup turns the
            // save into an update when the pair already exists and an insert otherwise.
            cursor = context.getContentResolver().query(
                    uri,
                    ColumnNames.ID_PROJECTION,
                    "PARENTID=? AND PAGEINDEX=?", new String[] {
                            String.valueOf(downloadBo.getId()),
                            String.valueOf(pageIndex)
                    }, null);
            if (cursor != null) {
                int _idColumn = cursor
                        .getColumnIndex("_id");
                if (cursor.moveToFirst()) {
                    _ID = cursor.getString(_idColumn);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Compression happens outside the try blocks; a null result returns false without writing
        // anything.
        byte[] bytes = OfflineDBUtils.compressOfflineData(notePageData);
        if (bytes == null) {
            return false;
        }

        ContentValues cv = new ContentValues();
        // 设置数据内容
        cv.put("NOTEDATA", bytes);
        cv.put("PARENTID", downloadBo.getId());
        cv.put("PAGEINDEX", pageIndex);

        // Only type 0 records get CATEGORYID and NOTEID, and only when EntityUtils rebuilds a
        // ForumNote from the DownloadBo.
        if (downloadBo.getType() == 0) {
            CommonNoteBase note = EntityUtils.getNoteFromOfflineBo(downloadBo);
            if (note != null && note instanceof ForumNote) {
                ForumNote forumNote = (ForumNote) note;
                cv.put("CATEGORYID",
                        forumNote.getCategoryId());
                cv.put("NOTEID", forumNote.getNoteId());
            }
        }

        try {
            // The _id was read as a string and is passed back unchanged as the selection argument.
            if (_ID != null) {
                context.getContentResolver().update(uri, cv,
                        "_id=?", new String[] {
                            _ID
                        });
            } else {
                context.getContentResolver().insert(uri, cv);
            }
            return true;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        }
    }

    /**
     * 获取保存获取数据
     * 
     * @param downloadBo 获取下载单元
     * @param pageIndex 获取页面(负数表示获取最大页码)
     * @return 解析后的帖子内容或者书籍章节
     */
    public static JsonParsable getOfflineData(Context context,
            DownloadBo downloadBo, int pageIndex) {
        // Page 0 is read as page 1 for every type except 1; type 1 keeps page 0 and reads it
        // directly.
        if (pageIndex == 0 && downloadBo.getType() != 1) {
            pageIndex = 1;
        } else if (pageIndex < 0) {
            Uri uri = OfflineDBUtils.getArticleMaxPageContentUri(context);
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null,
                        "PARENTID=?", new String[] {
                                String.valueOf(downloadBo.getId())
                        }, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        pageIndex = cursor.getInt(0);
                    }
                    cursor.close();
                    cursor = null;
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            // If the max-page lookup failed, returned no row or threw, pageIndex is still negative
            // and the method returns null without a data query.
            if (pageIndex < 0) {
                return null;
            }
        }

        Uri uri = OfflineDBUtils.getArticleDataContentUri(context);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    uri,
                    null,
                    "PARENTID=? AND PAGEINDEX=?", new String[] {
                            String.valueOf(downloadBo.getId()),
                            String.valueOf(pageIndex)
                    }, null);

            JsonParsable parsable = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int dataColumn = cursor
                            .getColumnIndex("NOTEDATA");

                    int _idColumn = cursor
                            .getColumnIndex("_id");
                    @SuppressWarnings("unused")
                    int _id = cursor.getInt(_idColumn);

                    // A NULL NOTEDATA column leaves parsable null, the same result as a missing
                    // row.
                    if (cursor.isNull(dataColumn) == false) {
                        try {
                            byte[] bytes = cursor.getBlob(dataColumn);
                            // Reading calls JniCipher.encrypt before uncompressing. This
                            // mirrors saveBookData, which compresses first and then calls
                            // encryptBytes, so the two orders must stay opposite.
                            bytes = JniCipher.encrypt(bytes);
                            String jsonData = CompressEncrypt
                                    .uncompress(bytes);
                            if (jsonData != null) {
                                // JSONUtil parses by the record's type, so the same stored bytes
                                // can yield a note page or a book chapter depending on TYPE.
                                parsable = JSONUtil.parseString(jsonData,
                                        downloadBo.getType(),
                                        1);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            parsable = null;
                        }
                    }
                }
                cursor.close();
                cursor = null;
            }
            return parsable;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    // 读取书籍的字段
    public static String getBookData(Context context, DownloadBo downloadBo,
            int chapterId) {
        Uri uri = OfflineDBUtils.getArticleDataContentUri(context);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    uri,
                    null,
                    "PARENTID=? AND PAGEINDEX=?", new String[] {
                            String.valueOf(downloadBo.getId()),
                            String.valueOf(chapterId)
                    }, null);

            String bookData = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int dataColumn = cursor
                            .getColumnIndex("NOTEDATA");

                    int _idColumn = cursor
                            .getColumnIndex("_id");
                    @SuppressWarnings("unused")
                    int _id = cursor.getInt(_idColumn);
                    if (cursor.isNull(dataColumn) == false) {
                        try {
                            byte[] bytes = cursor.getBlob(dataColumn);
                            // Uses the same cipher-then-uncompress order as getOfflineData, so it
                            // reads data written by saveBookData.
                            bytes = JniCipher.encrypt(bytes);
                            bookData = CompressEncrypt.uncompress(bytes);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }
                cursor.close();
                cursor = null;
            }
            // Null when the row is missing, NOTEDATA is NULL, or decoding throws.
            return bookData;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    // 保存书籍的章节
    public static boolean saveBookData(Context context, DownloadBo downloadBo,
            int chapterId, String chapter) {
        Uri uri = OfflineDBUtils.getArticleDataContentUri(context);
        Cursor cursor = null;
        String _ID = null;
        try {
            cursor = context.getContentResolver().query(
                    uri,
                    ColumnNames.ID_PROJECTION,
                    "PARENTID=? AND PAGEINDEX=?", new String[] {
                            String.valueOf(downloadBo.getId()),
                            String.valueOf(chapterId)
                    }, null);
            if (cursor != null) {
                int _idColumn = cursor
                        .getColumnIndex("_id");
                if (cursor.moveToFirst()) {
                    _ID = cursor.getString(_idColumn);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        byte[] bytes = null;
        try {
            // A compression IOException returns false before any write; the cipher call after it
            // is not inside a try.
            bytes = CompressEncrypt.compress(chapter);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        bytes = JniCipher.encrypt(bytes);

        ContentValues cv = new ContentValues();
        // 设置数据内容
        cv.put("NOTEDATA", bytes);

        try {
            // An update changes only NOTEDATA because the existing row already carries PARENTID
            // and PAGEINDEX; those two are added only for an insert.
            if (_ID != null) {
                context.getContentResolver().update(uri, cv,
                        "_id=?", new String[] {
                            _ID
                        });
            } else {
                cv.put("PARENTID", downloadBo.getId());
                cv.put("PAGEINDEX", chapterId);
                context.getContentResolver().insert(uri, cv);
            }
            return true;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        }
    }

    // 删除离线信息
    public static boolean delete(Context context, int id) {
        // The parent row is deleted before its data rows, so if the first delete throws the data
        // rows stay and the result is false.
        boolean result = true;
        try {
            // 先删除数据本身
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            context.getContentResolver().delete(uri,
                    "_id=?", new String[] {
                        String.valueOf(id)
                    });

            // 再删除data
            uri = OfflineDBUtils.getArticleDataContentUri(context);
            context.getContentResolver().delete(uri,
                    "PARENTID=?", new String[] {
                        String.valueOf(id)
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }

        // true means neither delete threw; rows removed are not counted, so an unknown id still
        // returns true.
        return result;
    }

    // 解析表中列索引
    private static DownloadBo parseDownloadCursor(Cursor cursor,
            boolean isGetAttachData) {
        int idColumn = cursor.getColumnIndex("_id");
        int typeColumn = cursor.getColumnIndex("TYPE");
        int titleColumn = cursor.getColumnIndex("TITLE");
        int writerIdColumn = cursor.getColumnIndex("WRITERID");
        int writerColumn = cursor.getColumnIndex("WRITER");
        int urlColumn = cursor.getColumnIndex("URL");
        int pageIndexColumn = cursor.getColumnIndex("PAGEINDEX");
        int pageCountColumn = cursor.getColumnIndex("PAGECOUNT");
        int bookChapterIdColumn = cursor
                .getColumnIndex("BOOKCHAPTERID");
        int fileVersionColumn = cursor.getColumnIndex("FILEVERSION");
        int timeStampColumn = cursor.getColumnIndex("TIME_STAMP");
        int fileIndexColumn = cursor.getColumnIndex("FILE_INDEX");
        int sdofflineIdColumn = cursor.getColumnIndex("SDOFFLINEID");
        int downloadFlagColumn = cursor
                .getColumnIndex("DOWNLOADFLAG");
        int downloadStateColumn = cursor
                .getColumnIndex("DOWNLOADSTATE");
        int attactDataColumn = cursor
                .getColumnIndex("ATTACHDATA");

        DownloadBo downloadBo = new DownloadBo();
        downloadBo.setId(cursor.getInt(idColumn));
        downloadBo.setType(cursor.getInt(typeColumn));
        downloadBo.setTitle(cursor.getString(titleColumn));
        // A NULL WRITERID leaves the DownloadBo's default writer id untouched.
        if (cursor.isNull(writerIdColumn) == false) {
            downloadBo.setWriterId(cursor.getInt(writerIdColumn));
        }
        downloadBo.setWriter(cursor.getString(writerColumn));
        downloadBo.setUrl(cursor.getString(urlColumn));
        // TIME_STAMP holds milliseconds written by insert; a digit string is parsed into a Date,
        // and anything else falls back to the current time.
        String timeStamp = cursor.getString(timeStampColumn);
        if (TextUtils.isDigitsOnly(timeStamp)) {
            downloadBo.setTimestamp(new Date(Long.parseLong(timeStamp)));
        } else {
            downloadBo.setTimestamp(new Date());
        }
        if (cursor.isNull(pageIndexColumn) == false) {
            downloadBo.setPageIndex(cursor.getInt(pageIndexColumn));
        }

        if (cursor.isNull(pageCountColumn) == false) {
            downloadBo.setPageCount(cursor.getInt(pageCountColumn));
        }

        int downloadFlag = cursor.getInt(downloadFlagColumn);
        downloadBo.setDownloadCompleted(downloadFlag == 1);

        downloadBo.setBookChapterId(cursor.getInt(bookChapterIdColumn));
        // A NULL FILEVERSION is read as version 1; insert writes CURRENT_FILEVERSION for new rows.
        if (cursor.isNull(fileVersionColumn)) {
            downloadBo.setFileVersion(1);
        } else {
            downloadBo.setFileVersion(cursor.getInt(fileVersionColumn));
        }
        // A NULL FILE_INDEX marks a memory-group record: fileIndex -1 and sdOfflineId 0.
        if (cursor.isNull(fileIndexColumn)) {
            downloadBo.setFileIndex(-1);
            downloadBo.setSdOfflineId(0);
        } else {
            downloadBo.setFileIndex(cursor.getInt(fileIndexColumn));
            downloadBo.setSdOfflineId(cursor.getInt(sdofflineIdColumn));
        }
        int downloadState = cursor.getInt(downloadStateColumn);
        downloadBo.setDownloadState(DownloadStateEnum.fromValue(downloadState));

        // The flag is tested first, so with QUERY_PROJECTION, where ATTACHDATA is absent and its
        // index is -1, the missing column is never read.
        if (isGetAttachData && cursor.isNull(attactDataColumn) == false) {
            downloadBo.setDataBytes(cursor.getBlob(attactDataColumn));
        }
        return downloadBo;
    }

    /**
     * 根据类型和url获得download对象
     */
    public static DownloadBo getDownloadByTypeAndUrl(Context context, int type,
            String url) {
        DownloadBo downloadBo = null;
        Cursor cursor = null;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            cursor = context.getContentResolver().query(uri, null,
                    "TYPE=? AND URL=?", new String[] {
                            String.valueOf(type), url
                    }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Builds the object through DownloadBo.fromCursor instead of
                    // parseDownloadCursor.
                    downloadBo = DownloadBo.fromCursor(cursor);
                }
                cursor.close();
                cursor = null;
            }
            return downloadBo;
        } catch (Throwable tr) {
            tr.printStackTrace();
            // On an exception the result is whatever was assigned before it, which in practice is
            // null.
            return downloadBo;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Writes only DOWNLOADSTATE for the row with the DownloadBo's id; a null state on the
     * DownloadBo throws, which is caught and reported as false.
     */
    public static boolean updateDownloadState(Context context, DownloadBo downloadBo) {
        boolean result = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("DOWNLOADSTATE", downloadBo.getDownloadState().getValue());
            context.getContentResolver().update(uri, values, "_id=?",
                    new String[] {
                            String.valueOf(downloadBo.getId())
                    });
        } catch (Throwable tr) {
            tr.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Marks a record finished: DOWNLOADFLAG 1 moves it into getDownloadList's TYPE_COMPLETE
     * result, STOPFLAG is cleared and the reached page index is kept.
     */
    public static boolean updateDownloadCompleteFlag(Context context, DownloadBo downloadBo) {
        boolean result = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("DOWNLOADFLAG", 1);
            values.put("DOWNLOADSTATE", DownloadStateEnum.COMPLETED.getValue());
            values.put("STOPFLAG", 0);
            values.put("PAGEINDEX", downloadBo.getPageIndex());
            context.getContentResolver().update(uri, values, "_id=?",
                    new String[] {
                            String.valueOf(downloadBo.getId())
                    });
        } catch (Throwable tr) {
            tr.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Copies the completion flag, state, page index and page count from the DownloadBo to its row
     * in one update, with the flag stored as 1 or 0.
     */
    public static boolean updateDownloadAllState(Context context, DownloadBo downloadBo) {
        boolean result = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("DOWNLOADFLAG", downloadBo.isDownloadCompleted() ? 1 : 0);
            values.put("DOWNLOADSTATE", downloadBo.getDownloadState().getValue());
            values.put("PAGEINDEX", downloadBo.getPageIndex());
            values.put("PAGECOUNT", downloadBo.getPageCount());
            context.getContentResolver().update(uri, values, "_id=?",
                    new String[] {
                            String.valueOf(downloadBo.getId())
                    });
        } catch (Throwable tr) {
            tr.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Saves only the progress pair PAGECOUNT and PAGEINDEX, leaving the flags and state alone.
     */
    public static boolean updateDownloadPage(Context context, DownloadBo downloadBo) {
        boolean result = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("PAGECOUNT", downloadBo.getPageCount());
            values.put("PAGEINDEX", downloadBo.getPageIndex());
            context.getContentResolver().update(uri, values, "_id=?",
                    new String[] {
                            String.valueOf(downloadBo.getId())
                    });
        } catch (Throwable tr) {
            tr.printStackTrace();
            result = false;
        }
        return result;
    }

    // 将所有的下载状态为非1的状态调整为ready方式
    public static boolean startAllDownload(Context context) {
        boolean isSuccess = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            // Every row whose DOWNLOADSTATE is not 1 gets flag 0, the READY state and a cleared
            // stop flag, which makes rows with state 0 eligible for getNextDownloadBo again when
            // READY maps to 0 or 4.
            values.put("DOWNLOADFLAG", 0);
            values.put("DOWNLOADSTATE", DownloadStateEnum.READY.getValue());
            values.put("STOPFLAG", 0);
            context.getContentResolver().update(uri, values,
                    "DOWNLOADSTATE!=1", null);
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    // 将所有的下载状态为0和1的状态调整为stop方式
    public static boolean updateAllDownloadStateToStop(Context context) {
        boolean isSuccess = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("DOWNLOADSTATE", DownloadStateEnum.STOPED.getValue());
            // Only rows in state 1 or 0 change to STOPED; STOPFLAG is left as it was, unlike
            // stopAllDownload.
            context.getContentResolver().update(uri, values,
                    "DOWNLOADSTATE in ('1', '0')", null);
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Sets one row to STOPED without touching STOPFLAG, so getDownloadStopFlag keeps its previous
     * answer.
     */
    public static boolean updateDownloadStateToStop(Context context, DownloadBo downloadBo) {
        boolean result = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("DOWNLOADSTATE", DownloadStateEnum.STOPED.getValue());
            context.getContentResolver().update(uri, values, "_id=?",
                    new String[] {
                            String.valueOf(downloadBo.getId())
                    });
        } catch (Throwable tr) {
            tr.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Sets only STOPFLAG to 1; the DOWNLOADSTATE stays as it was, and getDownloadStopFlag reports
     * the flag.
     */
    public static boolean stopDownload(Context context, DownloadBo downloadBo) {
        boolean result = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("STOPFLAG", 1);
            context.getContentResolver().update(uri, values, "_id=?",
                    new String[] {
                            String.valueOf(downloadBo.getId())
                    });
        } catch (Throwable tr) {
            tr.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Raises STOPFLAG and sets STOPED together, but only for rows whose state is 1 or 0.
     */
    public static boolean stopAllDownload(Context context) {
        boolean result = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("STOPFLAG", 1);
            values.put("DOWNLOADSTATE", DownloadStateEnum.STOPED.getValue());
            context.getContentResolver().update(uri, values,
                    "DOWNLOADSTATE in ('1', '0')", null);
        } catch (Throwable tr) {
            tr.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 开始下载
     */
    public static boolean startDownload(Context context, DownloadBo downloadBo) {
        boolean result = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("STOPFLAG", 0);
            values.put("DOWNLOADFLAG", 0);
            values.put("DOWNLOADSTATE", DownloadStateEnum.READY.getValue());

            context.getContentResolver().update(uri, values, "_id=?",
                    new String[] {
                            String.valueOf(downloadBo.getId())
                    });
        } catch (Throwable tr) {
            tr.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Same as startDownload but also writes the DownloadBo's page count and page index, so
     * progress is reset or kept according to the values the caller set.
     */
    public static boolean restartDownload(Context context, DownloadBo downloadBo) {
        boolean result = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("STOPFLAG", 0);
            values.put("DOWNLOADSTATE", DownloadStateEnum.READY.getValue());
            values.put("DOWNLOADFLAG", 0);
            values.put("PAGECOUNT", downloadBo.getPageCount());
            values.put("PAGEINDEX", downloadBo.getPageIndex());
            context.getContentResolver().update(uri, values, "_id=?",
                    new String[] {
                            String.valueOf(downloadBo.getId())
                    });
        } catch (Throwable tr) {
            tr.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 获得下载状态
     */
    public static Boolean getDownloadStopFlag(Context context, int id) {
        Uri uri = OfflineDBUtils.getArticleContentUri(context);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[] {
                        "STOPFLAG"
                    }, "_id=?", new String[] {
                        String.valueOf(id)
                    }, null);
            Boolean retVal = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int stopFlagColumn = cursor.getColumnIndex("STOPFLAG");
                    if (cursor.isNull(stopFlagColumn)) {
                        retVal = false;
                    } else {
                        retVal = cursor.getInt(stopFlagColumn) == 1;
                    }
                }
                cursor.close();
                cursor = null;
            }
            return retVal;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Stores the author id and name taken from the parsed note content on the parent row, where
     * parseDownloadCursor later reads WRITERID and WRITER.
     */
    public static boolean updateNoteInfo(Context context, int id, NoteContentList noteContentList) {
        boolean result = true;
        try {
            Uri uri = OfflineDBUtils.getArticleContentUri(context);
            ContentValues values = new ContentValues();
            values.put("WRITERID", noteContentList.getAuthorId());
            values.put("WRITER", noteContentList.getAuthor());
            context.getContentResolver().update(uri, values, "_id=?",
                    new String[] {
                            String.valueOf(id)
                    });
        } catch (Throwable tr) {
            tr.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 内存中的数据个数
     */
    public static int getDownloadCountInMemeory(Context context) {
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts the memory group, the rows with NULL FILE_INDEX that getDownloadLastList
            // lists.
            Uri uri = OfflineDBUtils.getArticleCountContentUri(context);
            cursor = context.getContentResolver().query(uri, null,
                    "FILE_INDEX IS NULL", null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Returns 0 for an empty result, a null cursor or any exception.
        return count;
    }

}
