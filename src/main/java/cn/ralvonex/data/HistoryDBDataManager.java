/*
 * Keeps a browsing-history table behind a content provider, with every read and write going
 * through the ContentResolver at the URI from getContentUri. Counts come from a separate count URI
 * whose single row holds a COUNT value. The paged readers first count matching rows and derive the
 * page count from PAGESIZE. They then clamp the requested page and fetch it by putting LIMIT and
 * OFFSET into the sort-order argument, turning the rows into HistoryBo objects. Most writers look
 * up an existing row first and update it in place, inserting only when none matches, while the
 * read-state helpers compare entity URLs against stored URLs.
 */
package cn.ralvonex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.bo.CollectList;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.util.ColumnNames;
import cn.ralvonex.util.EntityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryDBDataManager {
    private static final String TAG = "HistoryDBAccess";
    /** 查询数据表列表 * */
    private static final String[] hisory_projection = { "_id", "TYPE", "TITLE", "URL", "PAGEINDEX", "PAGECOUNT", "TIME_STAMP" };

    // ~ CONSTANTS
    private static final int MAXRECORD = 0;
    /**
     * Rows per page for both CollectList readers; the page count is count/PAGESIZE rounded up.
     */
    private static final int PAGESIZE = 20;
    /**
     * Single-column projection for checkNoteListReaded, which only needs the URL to compare.
     */
    private static final String[] URL_PROJECTION = { "URL" };

    /**
     * Builds a new HistoryContentAdapter on each call; every query, insert, update and delete in
     * this class goes to the URI it returns.
     */
    public static Uri getContentUri(final Context context) {
        final ContentAdapter contentAdapter = new HistoryContentAdapter();
        return contentAdapter.getContentUri(context);
    }

     /**
     * 获取历史纪录
     */
    public static CollectList getList(final Context context, final int pageIndex) {
        // Pages through all history rows, newest TIME_STAMP first. Returns null when the count
        // query throws or yields no row. An empty table gives a CollectList with total, page count
        // and index all 0. Otherwise the result holds the clamped page with its rows.
        int pageCount;
        // -1 marks the count as not read; it stays -1 if the cursor is null or empty, which makes
        // the method return null below.
        int count = -1;
        Cursor cursor = null;
        try {
            final ContentAdapter contentAdapter = new HistoryCountContentAdapter();
            final Uri uri = contentAdapter.getContentUri(context);
            // A null selection counts every row of every type and user.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                // Closing and nulling the cursor on success means the finally block closes it only
                // when an exception left it open.
                cursor.close();
                cursor = null;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (count < 0) {
            return null;
        }
        pageCount = 0;
        // Ceiling division: 45 rows give 45/20 = 2 with remainder 5, so 3 pages.
        if (count > 0) {
            pageCount = (count / PAGESIZE);
            if ((count % PAGESIZE) > 0) {
                pageCount++;
            }
        }
        final CollectList collectList = new CollectList();
        collectList.setTotalCount(count);
        // An empty table is a valid result with zero pages, unlike a failed count, which returned
        // null above.
        if (pageCount == 0) {
            collectList.setPageCount(0);
            collectList.setPageIndex(0);
            return collectList;
        }
        int page = pageIndex;
        // The page is clamped only from above: with 45 rows a request for page 5 becomes page 3,
        // offset (3-1)*20 = 40, and the query returns the last 5 rows.
        if (page > pageCount) {
            page = pageCount;
        }
        collectList.setPageCount(pageCount);
        collectList.setPageIndex(page);
        final int offsize = (page - 1) * PAGESIZE;
        final StringBuilder sb = new StringBuilder("TIME_STAMP" + " DESC Limit ");
        sb.append(PAGESIZE);
        // Pages below 2, including 0 or negatives, get no OFFSET and read the first rows, though
        // the index stored above keeps the value as given.
        if (page > 1) {
            sb.append(" Offset ").append(offsize);
        }
        try {
            final Uri uri = getContentUri(context);
            // The LIMIT/OFFSET clause travels inside the sort-order argument, after the ORDER BY
            // column and direction.
            cursor = context.getContentResolver().query(uri, hisory_projection, null, null, sb.toString());
            // parseHistoryCursorList closes this cursor itself, which is why this block has no
            // finally.
            collectList.setList(parseHistoryCursorList(cursor));
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return collectList;
    }

    /**
     * Pages TYPE=0 rows. The count and the page query apply the same user filter.
     */
    public static CollectList getNoteList(final Context context, final int pageIndex, final int userId) {
        // Does the same counting and paging as getList, limited to TYPE=0 rows. With userId above
        // 0 the filter admits rows owned by that user and rows whose USERID is null or 0. With
        // userId 0 or below, every TYPE=0 row qualifies.
        int pageCount;
        int count = -1;
        Cursor cursor = null;
        try {
            final ContentAdapter contentAdapter = new HistoryCountContentAdapter();
            final Uri uri = contentAdapter.getContentUri(context);
            // This selection must stay identical to the one built for the page query below;
            // otherwise the page count and clamping would not describe the rows fetched.
            cursor = context.getContentResolver().query(uri, null, "TYPE" + "=0" + (userId > 0 ? " AND (USERID IS NULL OR USERID=0 OR USERID=?)" : ""),
                    userId > 0 ? new String[] { String.valueOf(userId) } : null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
                cursor = null;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (count < 0) {
            return null;
        }
        pageCount = 0;
        if (count > 0) {
            pageCount = (count / PAGESIZE);
            if ((count % PAGESIZE) > 0) {
                pageCount++;
            }
        }
        final CollectList collectList = new CollectList();
        collectList.setTotalCount(count);
        if (pageCount == 0) {
            collectList.setPageCount(0);
            collectList.setPageIndex(0);
            return collectList;
        }
        int page = pageIndex;
        if (page > pageCount) {
            page = pageCount;
        }
        collectList.setPageCount(pageCount);
        collectList.setPageIndex(page);
        final int offsize = (page - 1) * PAGESIZE;
        final StringBuilder sb = new StringBuilder("TIME_STAMP" + " DESC Limit ");
        sb.append(PAGESIZE);
        if (page > 1) {
            sb.append(" Offset ").append(offsize);
        }
        try {
            final Uri uri = getContentUri(context);
            final StringBuilder selection = new StringBuilder("TYPE" + "=0");
            String[] selectionArgs = null;
            // The user id is bound rather than concatenated; userId 7 gives selectionArgs {"7"}.
            if (userId > 0) {
                selection.append(" AND (USERID IS NULL OR USERID=0 OR USERID=?)");
                selectionArgs = new String[] { String.valueOf(userId) };
            }
            cursor = context.getContentResolver().query(uri, hisory_projection, selection.toString(), selectionArgs, sb.toString());
            collectList.setList(parseHistoryCursorList(cursor));
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return collectList;
    }

    /**
     * 获取历史纪录
     */
    public static List<Entity> getList(final Context context, final int pageIndex, final int pageSize) {
        // Fetches one page of all rows with a caller-chosen size and no count query. pageIndex 3
        // with pageSize 10 reads rows 21 to 30 by TIME_STAMP descending. Returns null on failure.
        Cursor cursor = null;
        try {
            final int offsize = (pageIndex - 1) * pageSize;
            final StringBuilder sb = new StringBuilder("TIME_STAMP" + " DESC Limit ");
            sb.append(pageSize);
            // As in the paged readers, a pageIndex of 1 or below omits OFFSET and returns the
            // first rows.
            if (pageIndex > 1) {
                sb.append(" Offset ").append(offsize);
            }
            final Uri uri = getContentUri(context);
            cursor = context.getContentResolver().query(uri, hisory_projection, null, null, sb.toString());
            return parseHistoryCursorList(cursor);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // The isClosed check skips the close when parseHistoryCursorList has already closed
            // the cursor.
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

     /**
     * 获取最近浏览的模块历史纪录
     */
    public static List<Entity> getModuleList(final Context context, final int iconResId, final int maxRecord) {
        // Lists TYPE=3 rows newest first as ForumModule entries, each tagged with the given icon.
        // A maxRecord of 0 or below means no limit. Failures return null; a null or empty cursor
        // gives an empty list.
        Cursor cursor = null;
        try {
            String orderBy = "TIME_STAMP" + " DESC";
            if (maxRecord > 0) {
                orderBy += " limit " + maxRecord;
            }
            // The null projection reads all columns, but only TITLE and URL are used.
            cursor = context.getContentResolver().query(getContentUri(context), null, "TYPE" + "=3", null, orderBy);
            final List<Entity> list = new ArrayList<Entity>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int column_index_title = cursor.getColumnIndex("TITLE");
                    final int column_index_url = cursor.getColumnIndex("URL");
                    while (!cursor.isAfterLast()) {
                        final String url = cursor.getString(column_index_url);
                        final ForumModule forumModule = new ForumModule();
                        forumModule.setName(cursor.getString(column_index_title));
                        // The module id is the URL with every "moduleId=" removed, so
                        // "moduleId=12" gives "12".
                        forumModule.setId(url.replace("moduleId=", ""));
                        forumModule.setIconResId(iconResId);
                        list.add(forumModule);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                cursor = null;
            }
            return list;
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Converts every row into a HistoryBo, starting from the first row whatever the current
     * position, and closes the cursor when done. A null cursor gives an empty list.
     */
    private static List<Entity> parseHistoryCursorList(final Cursor cursor) {
        final List<Entity> list = new ArrayList<Entity>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int column_index_id = cursor.getColumnIndex("_id");
                final int column_index_type = cursor.getColumnIndex("TYPE");
                final int column_index_title = cursor.getColumnIndex("TITLE");
                final int column_index_url = cursor.getColumnIndex("URL");
                final int column_index_pageIndex = cursor.getColumnIndex("PAGEINDEX");
                final int column_index_pageCount = cursor.getColumnIndex("PAGECOUNT");
                final int column_index_timeStamp = cursor.getColumnIndex("TIME_STAMP");
                while (!cursor.isAfterLast()) {
                    final HistoryBo historyBo = new HistoryBo();
                    historyBo.setId(cursor.getInt(column_index_id));
                    historyBo.setType(cursor.getInt(column_index_type));
                    historyBo.setTitle(cursor.getString(column_index_title));
                    historyBo.setUrl(cursor.getString(column_index_url));
                    final String timeStamp = cursor.getString(column_index_timeStamp);
                    // A TIME_STAMP made only of digits is read as epoch milliseconds; any other
                    // text falls back to the current time.
                    if (TextUtils.isDigitsOnly(timeStamp)) {
                        historyBo.setTimestamp(new Date(Long.parseLong(timeStamp)));
                    } else {
                        historyBo.setTimestamp(new Date());
                    }
                    // NULL page columns are skipped, leaving whatever HistoryBo holds by default.
                    if (!cursor.isNull(column_index_pageIndex)) {
                        historyBo.setPageIndex(cursor.getInt(column_index_pageIndex));
                    }
                    if (!cursor.isNull(column_index_pageCount)) {
                        historyBo.setPageCount(cursor.getInt(column_index_pageCount));
                    }
                    list.add(historyBo);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Reads only the row the cursor is on now, without moving it, so the caller must position it
     * first. The cursor is closed afterwards, and a null cursor yields null.
     */
    public static HistoryBo parseHistoryCursor(final Cursor cursor) {
        HistoryBo historyBo = null;
        if (cursor != null) {
            final int column_index_id = cursor.getColumnIndex("_id");
            final int column_index_type = cursor.getColumnIndex("TYPE");
            final int column_index_title = cursor.getColumnIndex("TITLE");
            final int column_index_url = cursor.getColumnIndex("URL");
            final int column_index_pageIndex = cursor.getColumnIndex("PAGEINDEX");
            final int column_index_pageCount = cursor.getColumnIndex("PAGECOUNT");
            final int column_index_timeStamp = cursor.getColumnIndex("TIME_STAMP");
            historyBo = new HistoryBo();
            historyBo.setId(cursor.getInt(column_index_id));
            historyBo.setType(cursor.getInt(column_index_type));
            historyBo.setTitle(cursor.getString(column_index_title));
            historyBo.setUrl(cursor.getString(column_index_url));
            final String timeStamp = cursor.getString(column_index_timeStamp);
            if (TextUtils.isDigitsOnly(timeStamp)) {
                historyBo.setTimestamp(new Date(Long.parseLong(timeStamp)));
            } else {
                historyBo.setTimestamp(new Date());
            }
            if (!cursor.isNull(column_index_pageIndex)) {
                historyBo.setPageIndex(cursor.getInt(column_index_pageIndex));
            }
            if (!cursor.isNull(column_index_pageCount)) {
                historyBo.setPageCount(cursor.getInt(column_index_pageCount));
            }
            cursor.close();
        }
        return historyBo;
    }

    /**
     * 添加到历史纪录
     */
    public static boolean insert(final Context context, final HistoryBo historyBo, final int userId) {
        // Records a history entry keyed on TYPE, URL and USERID. A matching row gets the new
        // TIME_STAMP and TITLE; otherwise a row is inserted with NULL page columns. Returns false
        // if the lookup or the write throws.
        final Uri uri = getContentUri(context);
        Cursor cursor = null;
        String id = null;
        try {
            // USERID=? never matches a NULL USERID in SQL, so rows without an owner are not reused
            // here.
            cursor = context.getContentResolver().query(uri, ColumnNames.ID_PROJECTION, "TYPE" + "=? AND URL=? AND USERID=?",
                    new String[] { String.valueOf(historyBo.getType()), historyBo.getUrl(), String.valueOf(userId) }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first matching _id is used; further duplicates are left as they
                    // are.
                    id = cursor.getString(0);
                }
                cursor.close();
                cursor = null;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        try {
            final ContentValues cv = new ContentValues();
            // historyBo.getTimestamp() is dereferenced, so it must be set before the call.
            cv.put("TIME_STAMP", historyBo.getTimestamp().getTime());
            cv.put("TITLE", historyBo.getTitle());
            if (id != null) {
                context.getContentResolver().update(uri, cv, "_id=?", new String[] { id });
            } else {
                // Page columns start NULL so readers leave HistoryBo's page fields unset until
                // updateHistoryPage fills them.
                cv.putNull("PAGEINDEX");
                cv.putNull("PAGECOUNT");
                cv.put("TYPE", historyBo.getType());
                cv.put("URL", historyBo.getUrl());
                cv.put("USERID", userId);
                context.getContentResolver().insert(uri, cv);
            }
        } catch (final Throwable ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Records a visit to a forum note as a TYPE=0 row for the user. The lookup matches either the
     * note's entity URL or its CATEGORYID and NOTEID pair. A row created under either key is
     * therefore updated rather than duplicated.
     */
    public static boolean insert(final Context context, final ForumNote forumNote, final int userId) {
        final Uri uri = getContentUri(context);
        final String historyUrl = EntityUtils.getEntityUrl(forumNote);
        Cursor cursor = null;
        String id = null;
        try {
            cursor = context.getContentResolver().query(uri, ColumnNames.ID_PROJECTION,
                    "USERID=? AND ((TYPE=? AND URL=?) OR (CATEGORYID=? AND NOTEID=?)) ",
                    new String[] { String.valueOf(userId), String.valueOf(0), historyUrl, forumNote.getCategoryId(), String.valueOf(forumNote.getNoteId()) },
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getString(0);
                }
                cursor.close();
                cursor = null;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        try {
            final ContentValues cv = new ContentValues();
            // The stored time is always the moment of the call, not a value taken from the note.
            cv.put("TIME_STAMP", new Date().getTime());
            // Title and category name are written only when non-empty, so an update never blanks a
            // value stored earlier.
            if (!TextUtils.isEmpty(forumNote.getTitle())) {
                cv.put("TITLE", forumNote.getTitle());
            }
            cv.put("CATEGORYID", forumNote.getCategoryId());
            cv.put("NOTEID", forumNote.getNoteId());
            if (!TextUtils.isEmpty(forumNote.getCategoryName())) {
                cv.put("CATEGORYNAME", forumNote.getCategoryName());
            }
            if (id != null) {
                context.getContentResolver().update(uri, cv, "_id=?", new String[] { id });
            } else {
                cv.putNull("PAGEINDEX");
                cv.putNull("PAGECOUNT");
                cv.put("TYPE", 0);
                cv.put("URL", historyUrl);
                cv.put("USERID", userId);
                context.getContentResolver().insert(uri, cv);
            }
        } catch (final Throwable ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Bulk-inserts the given entries without checking for existing rows, skipping TYPE=3 entries.
     * Each row takes USERID from its own HistoryBo. The first failure stops the loop and returns
     * false, and earlier rows stay inserted.
     */
    public static boolean insert(final Context context, final List<HistoryBo> historys) {
        boolean result = true;
        final Uri uri = getContentUri(context);
        try {
            // One ContentValues is reused, but every key is put again on each pass, so no value
            // carries over from the previous entry.
            final ContentValues cv = new ContentValues();
            for (final HistoryBo historyBo : historys) {
                if (historyBo.getType() != 3) {
                    cv.put("TITLE", historyBo.getTitle());
                    cv.put("TIME_STAMP", historyBo.getTimestamp().getTime());
                    cv.putNull("PAGEINDEX");
                    cv.putNull("PAGECOUNT");
                    cv.put("TYPE", historyBo.getType());
                    cv.put("URL", historyBo.getUrl());
                    cv.put("USERID", historyBo.getUserId());
                    context.getContentResolver().insert(uri, cv);
                }
            }
        } catch (final Throwable ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 更新最新页码
     */
    static void updateHistoryPage(final Context context, final ForumNotePageList forumNotePageList, final ForumNote forumNote, final String url,
            final int pageIndex, final int pageCount, final int userId) {
        // Saves the reading position in a note's page list for the user, matching rows the same
        // way as insert(ForumNote). There is no catch here, so resolver exceptions reach the
        // caller.
        final Uri uri = getContentUri(context);
        final String historyUrl = EntityUtils.getEntityUrl(forumNote);
        Cursor cursor = null;
        String id = null;
        try {
            cursor = context.getContentResolver().query(uri, ColumnNames.ID_PROJECTION,
                    "USERID=? AND ((TYPE=? AND URL=?) OR (CATEGORYID=? AND NOTEID=?)) ",
                    new String[] { String.valueOf(userId), String.valueOf(0), historyUrl, forumNote.getCategoryId(), String.valueOf(forumNote.getNoteId()) },
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getString(0);
                }
                cursor.close();
                cursor = null;
            }
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        final ContentValues cv = new ContentValues();
        cv.put("TIME_STAMP", new Date().getTime());
        // The title comes from the page list, not from the note.
        if (!TextUtils.isEmpty(forumNotePageList.getTitle())) {
            cv.put("TITLE", forumNotePageList.getTitle());
        }
        if (!TextUtils.isEmpty(forumNote.getCategoryName())) {
            cv.put("CATEGORYNAME", forumNote.getCategoryName());
        }
        // Page columns are written on both paths. Identity columns (CATEGORYID, NOTEID, TYPE, URL,
        // USERID) are written only when inserting, so a row matched by URL keeps its stored
        // CATEGORYID and NOTEID.
        cv.put("PAGEINDEX", pageIndex);
        cv.put("PAGECOUNT", pageCount);
        if (id != null) {
            context.getContentResolver().update(uri, cv, "_id=?", new String[] { id });
        } else {
            cv.put("CATEGORYID", forumNote.getCategoryId());
            cv.put("NOTEID", forumNote.getNoteId());
            cv.put("TYPE", 0);
            cv.put("URL", historyUrl);
            cv.put("USERID", userId);
            context.getContentResolver().insert(uri, cv);
        }
    }

    /**
     * Updates TIME_STAMP and the page fields of an existing row matched by the entity's type and
     * URL across all users; it never inserts. Returns true only when a row was found and the
     * update did not throw.
     */
    public static boolean updateHistoryPage(final Context context, final Entity entity, final int pageIndex, final int pageCount) {
        final int type = EntityUtils.getEntityType(entity);
        final String historyUrl = EntityUtils.getEntityUrl(entity);
        final Uri uri = getContentUri(context);
        Cursor cursor = null;
        String id = null;
        // The lookup has no catch, so a failing query propagates, while a failing update below
        // returns false.
        try {
            cursor = context.getContentResolver().query(uri, ColumnNames.ID_PROJECTION, "TYPE" + "=? AND URL=?", new String[] { String.valueOf(type), historyUrl },
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getString(0);
                }
                cursor.close();
                cursor = null;
            }
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (id != null) {
            try {
                final ContentValues cv = new ContentValues();
                cv.put("TIME_STAMP", new Date().getTime());
                cv.put("PAGEINDEX", pageIndex);
                cv.put("PAGECOUNT", pageCount);
                context.getContentResolver().update(uri, cv, "_id=?", new String[] { id });
                return true;
            } catch (final Throwable ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 删除指定id的历史纪录
     */
    public static boolean delete(final Context context, final int id) {
        // Deletes the row with this _id. Returns true even when no row matched, and false only on
        // an exception.
        boolean result = true;
        try {
            final Uri uri = getContentUri(context);
            context.getContentResolver().delete(uri, "_id=?", new String[] { String.valueOf(id) });
        } catch (final Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 清空历史纪录
     */
    public static boolean clear(final Context context) {
        boolean result = true;
        try {
            final Uri uri = getContentUri(context);
            // A null selection removes every row, of every type and user.
            context.getContentResolver().delete(uri, null, null);
        } catch (final Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Marks unread CommonNoteBase entries whose URL appears in the history as read, and returns
     * how many it flagged. Other entity types and notes already read are ignored. A null or empty
     * list, no unread notes, or a query failure gives 0.
     */
    public static int checkNoteListReaded(final Context context, final List<Entity> noteList) {
        if ((noteList == null) || (noteList.size() == 0)) {
            return 0;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("URL").append(" IN (");
        final List<String> whereArgs = new ArrayList<String>();
        final int size = noteList.size();
        int where = 0;
        for (int i = 0; i < size; i++) {
            if (noteList.get(i) instanceof CommonNoteBase) {
                final CommonNoteBase note = (CommonNoteBase) noteList.get(i);
                if (!note.isReaded()) {
                    // Adds one placeholder per unread note: three notes with the second already
                    // read give "URL IN (?,?)" with two arguments.
                    if (where > 0) {
                        sb.append(",");
                        sb.append("?");
                    } else {
                        sb.append("?");
                    }
                    // URLs are bound as arguments rather than concatenated into the SQL
                    whereArgs.add(String.valueOf(EntityUtils.getEntityUrl(note)));
                    where++;
                }
            }
        }
        sb.append(")");
        // With no placeholders the clause would be "URL IN ()", so the query is skipped.
        if (where == 0) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(getContentUri(context), URL_PROJECTION, sb.toString(),
                    whereArgs.toArray(new String[whereArgs.size()]), null);
            int count = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int column_index_url = cursor.getColumnIndex("URL");
                    while (!cursor.isAfterLast()) {
                        final String url = cursor.getString(column_index_url);
                        // Each returned URL is checked against every unread note. A flagged note
                        // then counts as read and is skipped, so count tallies notes rather than
                        // rows, even when several rows share a URL.
                        for (int i = 0; i < size; i++) {
                            if (noteList.get(i) instanceof CommonNoteBase) {
                                final CommonNoteBase note = (CommonNoteBase) noteList.get(i);
                                if (!note.isReaded()) {
                                    final String eurl = EntityUtils.getEntityUrl(note);
                                    if ((eurl != null) && eurl.equals(url)) {
                                        note.setReaded(true);
                                        count++;
                                    }
                                }
                            }
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                cursor = null;
            }
            return count;
        } catch (final Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true when any row, of any type or user, has exactly this URL; failures give false.
     */
    public static boolean checkNoteReaded(final Context context, final String url) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(getContentUri(context), ColumnNames.ID_PROJECTION, "URL" + "=?", new String[] { url }, null);
            boolean result = false;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = true;
                }
                cursor.close();
                cursor = null;
            }
            return result;
        } catch (final Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

}
