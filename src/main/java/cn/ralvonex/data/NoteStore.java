/*
 * Reads and writes the browsing-history table whose content URI comes from HistoryTable, scoping
 * every save and lookup to a login user id. Each save first queries for an existing row and then
 * either updates that row's timestamp and titles or inserts a new row with null page fields, so
 * repeated saves of the same item keep one row per user. updatePageInfo only touches a row a save
 * has already created, so a page update made before its save writes nothing. markCachedEntities
 * goes the other way, flagging in-memory notes as read when their URL already appears in the
 * table.
 */
package cn.ralvonex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.util.ColumnNames;
import cn.ralvonex.util.EntityConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteStore {
    private static final String[] PROJECTION = new String[]{"_id", "TYPE", "TITLE", "URL", "PAGEINDEX", "PAGECOUNT",
            "TIME_STAMP"};
    /**
     * Used by markCachedEntities, which reads back only URL values and matches them against entity
     * URLs.
     */
    private static final String[] URL_PROJECTION = new String[]{"URL"};

    /**
     * A new HistoryTable is created on each call; every method here goes through this URI.
     */
    public static Uri getCacheUri(Context context) {
        return new HistoryTable().getContentUri(context);
    }

    /**
     * Matches an existing row on TYPE, URL and USERID; returns false if the lookup throws, true
     * once the update or insert call returns normally.
     */
    public static boolean saveHistory(Context context, HistoryBo vo, int loginUserId) {
        boolean isOk;
        String recordId = null;
        Cursor cursor = null;
        Uri cacheUri = getCacheUri(context);
        try {
            String where = "TYPE=? AND URL=? AND USERID=?";
            cursor = context.getContentResolver()
                    .query(cacheUri, ColumnNames.ID_PROJECTION, where,
                            new String[]{String.valueOf(vo.getType()), vo.getUrl(), String.valueOf(loginUserId)},
                            null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Takes the first matching _id; if several rows match, only that one is
                    // updated.
                    recordId = cursor.getString(0);
                }

                // Setting cursor to null after closing keeps the finally block from closing it a
                // second time.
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
        // Any Throwable in building or writing the values, such as a null timestamp, makes the
        // method return false.
        try {
            ContentValues cv = new ContentValues();
            cv.put("TIME_STAMP", vo.getTimestamp().getTime());
            cv.put("TITLE", vo.getTitle());
            // An existing row only gets a new timestamp and title; TYPE, URL, USERID and page
            // fields stay as they were.
            if (recordId != null) {
                context.getContentResolver().update(cacheUri, cv, "_id=?", new String[]{recordId});
            } else {
                // New rows start without page position; updatePageInfo fills PAGEINDEX and
                // PAGECOUNT later.
                cv.putNull("PAGEINDEX");
                cv.putNull("PAGECOUNT");
                cv.put("TYPE", vo.getType());
                cv.put("URL", vo.getUrl());
                cv.put("USERID", loginUserId);
                context.getContentResolver().insert(cacheUri, cv);
            }
            isOk = true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            isOk = false;
        }
        return isOk;
    }

    /**
     * Saves a forum note as a type 0 history row keyed by the URL built from the note, or by its
     * category and note id, for one user.
     */
    public static boolean saveForumNote(Context context, ForumNote note, int loginUserId) {
        boolean isOk;
        String id = null;
        Cursor cursor = null;
        Uri cacheUri = getCacheUri(context);
        String url = EntityConverter.buildParams(note);
        try {
            // A row matches either on type 0 with the same URL or on the same CATEGORYID and
            // NOTEID, so a note is found even if its stored URL was changed by updatePageInfo.
            String where = "USERID=? AND ((TYPE=? AND URL=?) OR (CATEGORYID=? AND NOTEID=?)) ";
            String currentUserId = String.valueOf(loginUserId);
            cursor = context.getContentResolver().query(cacheUri, ColumnNames.ID_PROJECTION, where,
                    new String[]{currentUserId, String.valueOf(0), url, note.getCategoryId(),
                            String.valueOf(note.getNoteId())}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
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
            ContentValues cv = new ContentValues();
            // The timestamp is the current time, not a value taken from the note.
            cv.put("TIME_STAMP", (new Date()).getTime());
            // Empty titles and category names are left out, so an update never blanks a value
            // already stored.
            if (!TextUtils.isEmpty(note.getTitle())) {
                cv.put("TITLE", note.getTitle());
            }
            cv.put("CATEGORYID", note.getCategoryId());
            cv.put("NOTEID", note.getNoteId());
            if (!TextUtils.isEmpty(note.getCategoryName())) {
                cv.put("CATEGORYNAME", note.getCategoryName());
            }
            // When a row exists it is updated in place; CATEGORYID and NOTEID are rewritten every
            // time.
            if (id != null) {
                context.getContentResolver().update(cacheUri, cv, "_id=?", new String[]{id});
            } else {
                cv.putNull("PAGEINDEX");
                cv.putNull("PAGECOUNT");
                cv.put("TYPE", 0);
                cv.put("URL", url);
                cv.put("USERID", loginUserId);
                context.getContentResolver().insert(cacheUri, cv);
            }
            isOk = true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            isOk = false;
        }
        return isOk;
    }

    /**
     * Same lookup and write as saveForumNote but with type 6, and only when both the category id
     * and the built URL are non-null; otherwise it returns false without touching the table.
     */
    public static boolean saveLongForumNote(Context context, LongForumNote note, int loginUserId) {
        boolean isOk;
        String id = null;
        Cursor cursor = null;
        Uri cacheUri = getCacheUri(context);
        String url = EntityConverter.buildParams(note);
        if (note.getCategoryId() != null && url != null) {
            try {
                // The (CATEGORYID, NOTEID) branch has no type condition, so a type 0 row for the
                // same note also matches and is updated rather than a second row being inserted.
                String where = "USERID=? AND ((TYPE=? AND URL=?) OR (CATEGORYID=? AND NOTEID=?)) ";
                String currentUserId = String.valueOf(loginUserId);
                cursor = context.getContentResolver().query(cacheUri, ColumnNames.ID_PROJECTION, where,
                        new String[]{currentUserId, String.valueOf(6), url,
                                note.getCategoryId(), String.valueOf(note.getNoteId())}, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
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
                ContentValues cv = new ContentValues();
                cv.put("TIME_STAMP", (new Date()).getTime());
                if (!TextUtils.isEmpty(note.getTitle())) {
                    cv.put("TITLE", note.getTitle());
                }
                cv.put("CATEGORYID", note.getCategoryId());
                cv.put("NOTEID", note.getNoteId());
                if (!TextUtils.isEmpty(note.getCategoryName())) {
                    cv.put("CATEGORYNAME", note.getCategoryName());
                }
                if (id != null) {
                    context.getContentResolver().update(cacheUri, cv, "_id=?", new String[]{id});
                } else {
                    cv.putNull("PAGEINDEX");
                    cv.putNull("PAGECOUNT");
                    cv.put("TYPE", 6);
                    cv.put("URL", url);
                    cv.put("USERID", loginUserId);
                    context.getContentResolver().insert(cacheUri, cv);
                }
                isOk = true;
            } catch (Throwable ex) {
                ex.printStackTrace();
                isOk = false;
            }
        } else {
            isOk = false;
        }
        return isOk;
    }

    /**
     * Updates the page position, and optionally title, category name and URL, of a note's existing
     * history row; if no row matches, nothing is written.
     */
    public static void updatePageInfo(Context context, ForumNotePageList pageList, ForumNote note, String title,
            int currentPageIndex, int totalPage, int loginUserId) {
        Uri cacheUri = getCacheUri(context);
        Cursor cursor = null;
        String url = EntityConverter.buildParams(note);
        String keyId = null;
        try {
            // Uses the same type 0 URL or category plus note id lookup as saveForumNote, so it
            // finds the row that method created.
            String where = "USERID=? AND ((TYPE=? AND URL=?) OR (CATEGORYID=? AND NOTEID=?)) ";
            String currentUserId = String.valueOf(loginUserId);
            cursor = context.getContentResolver().query(cacheUri, ColumnNames.ID_PROJECTION, where,
                    new String[]{currentUserId, String.valueOf(0), url, note.getCategoryId(),
                            String.valueOf(note.getNoteId())}, null);
            // A null cursor returns silently; query exceptions are not caught here and reach the
            // caller.
            if (cursor == null) {
                return;
            }

            if (cursor.moveToFirst()) {
                keyId = cursor.getString(0);
            }

            cursor.close();
            cursor = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (keyId != null) {
            ContentValues cv = new ContentValues();
            cv.put("TIME_STAMP", (new Date()).getTime());
            // Values come from pageList rather than note, and each string field is written only
            // when non-empty.
            if (!TextUtils.isEmpty(pageList.getTitle())) {
                cv.put("TITLE", pageList.getTitle());
            }
            if (!TextUtils.isEmpty(pageList.getCategoryName())) {
                cv.put("CATEGORYNAME", pageList.getCategoryName());
            }
            // The URL is rebuilt from pageList only when it has an author; otherwise the stored
            // URL is kept.
            if (!TextUtils.isEmpty(pageList.getAuthor())) {
                cv.put("URL", EntityConverter.buildParams(pageList));
            }

            // Page fields are written unconditionally, e.g. page 3 of 10 stores PAGEINDEX 3 and
            // PAGECOUNT 10.
            cv.put("PAGEINDEX", currentPageIndex);
            cv.put("PAGECOUNT", totalPage);
            context.getContentResolver().update(cacheUri, cv, "_id=?", new String[]{keyId});
        }

    }

    /**
     * Deletes the row with the given _id; returns true even when no row had that id, false only if
     * the delete throws.
     */
    public static boolean deleteRecord(Context context, int id) {
        boolean isOk = true;
        try {
            Uri cacheUri = getCacheUri(context);
            context.getContentResolver().delete(cacheUri, "_id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            isOk = false;
        }
        return isOk;

    }

    /**
     * Null selection deletes every row in the history table for all users; returns false only on
     * an exception.
     */
    public static boolean deleteAll(Context context) {
        boolean isOk = true;
        try {
            Uri cacheUri = getCacheUri(context);
            context.getContentResolver().delete(cacheUri, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            isOk = false;
        }
        return isOk;
    }

    /**
     * Sets the read flag on each unread CommonNoteBase whose built URL exists in the history table
     * and returns how many were flagged; null or empty input, or no unread notes, returns 0
     * without a query.
     */
    public static int markCachedEntities(Context context, List<Entity> entityList) {
        if (entityList == null || entityList.size() == 0) {
            return 0;
        }

        int saveNum = 0;

        // The IN list gets one placeholder per unread note, e.g. three unread notes give "URL IN
        // (?,?,?)" with three URL arguments.
        StringBuilder where = new StringBuilder();
        where.append("URL IN (");
        List<String> urlArgs = new ArrayList<String>();

        int entityCount = entityList.size();
        int validCount = 0;
        for (int i = 0; i < entityCount; i++) {
            // Non-CommonNoteBase entries and notes already read are skipped both here and in the
            // matching loop below.
            if (!(entityList.get(i) instanceof CommonNoteBase)) {
                continue;
            }
            CommonNoteBase mb = (CommonNoteBase) entityList.get(i);
            if (mb.isReaded()) {
                continue;
            }
            if (validCount > 0) {
                where.append(",?");
            } else {
                where.append("?");
            }
            // Arguments are added in the same order as the placeholders, so list index and
            // placeholder position stay aligned.
            urlArgs.add(String.valueOf(EntityConverter.buildParams(mb)));
            validCount++;
        }
        where.append(")");

        // With no placeholders the clause would be "URL IN ()", so the query is skipped and 0
        // returned.
        if (validCount == 0) {
            return saveNum;
        }

        Cursor cursor = null;
        try {
            Uri cacheUri = getCacheUri(context);
            cursor = context.getContentResolver().query(cacheUri, URL_PROJECTION, where.toString(),
                    urlArgs.toArray(new String[0]), null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex("URL");
                    // Each returned URL is compared against every still-unread note; a matched
                    // note is then read, so it is skipped for later rows and counted at most once.
                    while (!cursor.isAfterLast()) {
                        String url = cursor.getString(idx);
                        for (int i = 0; i < entityCount; i++) {
                            if (!(entityList.get(i) instanceof CommonNoteBase)) {
                                continue;
                            }
                            CommonNoteBase cmb = (CommonNoteBase) entityList.get(i);
                            if (cmb.isReaded()) {
                                continue;
                            }
                            String itemUrl = EntityConverter.buildParams(cmb);
                            // Equal URLs mark all unread notes that share that URL, each adding
                            // one to the count.
                            if (itemUrl != null && itemUrl.equals(url)) {
                                cmb.setReaded(true);
                                saveNum++;
                            }
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any exception during the query discards the count and returns 0, though notes
            // flagged before the failure stay flagged.
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return saveNum;

    }
}
