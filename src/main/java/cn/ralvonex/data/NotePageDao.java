/*
 * Saves and reads a per-thread reading position in the page table, keyed by TYPE, CATEGORYID and
 * NOTEID. Each write first queries for an existing row id under that key, then updates that row or
 * inserts a new one carrying the key columns. savePageInfo also repoints matching rows in the
 * history table and, when asked, forwards the new position to NoteStore. Every method catches
 * exceptions and reports failure as false or null instead of throwing.
 */
package cn.ralvonex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.util.ColumnNames;
import cn.ralvonex.util.EntityConverter;

public class NotePageDao {

    private static final String[] PAGE_INDEX_PROJECTION = {"PAGEINDEX"};

    private static Uri getPageUri(Context context) {
        PageProvider provider = new PageProvider();
        return provider.getContentUri(context);
    }

    /**
     * Uses type 0, the same type the owner-view methods always query and write.
     */
    public static boolean savePageInfo(Context context, ForumNotePageList pageListBo,
            ForumNote noteBo, int pageIndex, int pageCount, int stepIndex, int replyId,
            boolean isOwnerView, int serverPageIndex, boolean clearCache) {
        return savePageInfo(context, 0, pageListBo, noteBo, pageIndex, pageCount, stepIndex,
                replyId, isOwnerView, serverPageIndex, clearCache);
    }

    public static boolean savePageInfo(Context context, int type, ForumNotePageList pageListBo,
            ForumNote noteBo, int pageIndex, int pageCount, int stepIndex, int replyId,
            boolean isOwnerView, int serverPageIndex, boolean clearCache) {
        String id = null;
        Uri pageUri = getPageUri(context);
        Cursor cursor = null;

        try {
            // The key values come from pageListBo, not noteBo, so the row is stored under the page
            // list's note id.
            cursor = context.getContentResolver().query(
                    pageUri,
                    ColumnNames.ID_PROJECTION,
                    "TYPE=? AND CATEGORYID=? AND NOTEID=?",
                    new String[] { String.valueOf(type),
                            pageListBo.getCategoryId(),
                            String.valueOf(pageListBo.getNoteId()) }, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getString(0);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup returns false before any write is attempted.
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        try {
            // Page ids are stored comma-wrapped, e.g. ",1,2,"
            StringBuilder pageBuilder = null;
            // A list holding "3" and "7" becomes ",3,7,"; a null or empty list leaves the builder
            // null, so NOTEPAGELIST is written as SQL NULL.
            if (pageListBo.getNextPageIdList() != null && pageListBo.getNextPageIdList().size() > 0) {
                pageBuilder = new StringBuilder();
                for (String pageId : pageListBo.getNextPageIdList()) {
                    pageBuilder.append(",");
                    pageBuilder.append(pageId);
                }
                pageBuilder.append(",");
            }

            ContentValues values = new ContentValues();
            values.put("PAGEINDEX", pageIndex);
            values.put("PAGECOUNT", pageCount);
            values.put("STEPINDEX", stepIndex);
            values.put("ISOWNERVIEW", isOwnerView ? 1 : 0);
            values.put("REPLYID", replyId);
            if (pageBuilder == null) {
                values.putNull("NOTEPAGELIST");
            } else {
                values.put("NOTEPAGELIST", pageBuilder.toString());
            }
            // An update leaves the key columns untouched since they already match; only an insert
            // adds TYPE, CATEGORYID and NOTEID.
            if (id != null) {
                context.getContentResolver().update(pageUri, values, "_id=?",
                        new String[] { id });
            } else {
                values.put("TYPE", type);
                values.put("CATEGORYID", pageListBo.getCategoryId());
                values.put("NOTEID", pageListBo.getNoteId());
                context.getContentResolver().insert(pageUri, values);
            }

            HistoryTable table = new HistoryTable();
            Uri historyUri = table.getContentUri(context);
            String url = EntityConverter.buildParams(pageListBo);

            // When the note and the page list carry different note ids, history rows whose URL
            // equals the note's parameter string are repointed to the page list's parameter
            // string; with equal ids the history table is left alone.
            if (noteBo.getNoteId() != pageListBo.getNoteId()) {
                String pageUrl = EntityConverter.buildParams(noteBo);
                ContentValues history = new ContentValues();
                history.put("URL", url);
                context.getContentResolver().update(historyUri, history,
                        "URL=?", new String[] { pageUrl });
            }

            // serverPageIndex is never written to the page table; it only reaches NoteStore, and
            // only when clearCache is true.
            if (clearCache) {
                NoteStore.updatePageInfo(context, pageListBo, noteBo, url, pageIndex, pageCount,
                        serverPageIndex);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A throw after the page row was written still returns false, so a false result does
            // not prove that nothing was saved.
            return false;
        }
        return true;
    }

    public static NotePageInfo queryPageInfo(Context context, String categoryId, int noteId) {
        return queryPageInfo(context, categoryId, noteId, 0);
    }

    /**
     * Returns null when no row matches the key or the query throws; otherwise a NotePageInfo
     * filled from the first matching row.
     */
    public static NotePageInfo queryPageInfo(Context context, String categoryId, int noteId,
            int type) {
        NotePageInfo pageInfo = null;
        Cursor cursor = null;

        // Starting at -1 marks each column index as not yet looked up.
        int indexOfPageIndex = -1;
        int indexOfPageCount = -1;
        int indexOfStepIndex = -1;
        int indexOfReplyId = -1;
        int indexOfExUrl = -1;
        int indexOfIsOwnerView = -1;

        try {
            Uri pageUri = getPageUri(context);
            cursor = context.getContentResolver().query(
                    pageUri,
                    null,
                    "TYPE=? AND CATEGORYID=? AND NOTEID=?",
                    new String[] { String.valueOf(type), categoryId, String.valueOf(noteId) }, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    pageInfo = new NotePageInfo();
                    indexOfPageIndex = cursor.getColumnIndex("PAGEINDEX");
                    indexOfStepIndex = cursor.getColumnIndex("STEPINDEX");
                    indexOfPageCount = cursor.getColumnIndex("PAGECOUNT");
                    indexOfReplyId = cursor.getColumnIndex("REPLYID");
                    indexOfExUrl = cursor.getColumnIndex("EXURL");
                    indexOfIsOwnerView = cursor.getColumnIndex("ISOWNERVIEW");

                    pageInfo.setPageIndex(cursor.getInt(indexOfPageIndex));
                    pageInfo.setStepIndex(cursor.getInt(indexOfStepIndex));
                    pageInfo.setReplyId(cursor.getInt(indexOfPageCount));
                    if (indexOfReplyId >= 0 && !cursor.isNull(indexOfReplyId)) {
                        pageInfo.setPageCount(cursor.getInt(indexOfReplyId));
                    }
                    // EXURL and ISOWNERVIEW are copied only when non-null, so the holder's
                    // defaults of null and false stand otherwise.
                    if (!cursor.isNull(indexOfExUrl)) {
                        pageInfo.setExUrl(cursor.getString(indexOfExUrl));
                    }
                    if (!cursor.isNull(indexOfIsOwnerView)) {
                        pageInfo.setOwnerView(cursor.getInt(indexOfIsOwnerView) == 1);
                    }
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            pageInfo = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return pageInfo;
    }

    /**
     * Writes only the owner-view flag for type 0; when no row exists, the inserted row holds just
     * the key and this flag, with the position columns unset.
     */
    public static boolean saveOwnerView(Context context, String categoryId, int noteId,
            boolean isOwnerView) {
        String id = null;
        Uri pageUri = getPageUri(context);
        Cursor cursor = null;
        boolean result = false;

        try {
            cursor = context.getContentResolver().query(
                    pageUri,
                    ColumnNames.ID_PROJECTION,
                    "TYPE=? AND CATEGORYID=? AND NOTEID=?",
                    new String[] { String.valueOf(0), categoryId, String.valueOf(noteId) }, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getString(0);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        try {
            ContentValues values = new ContentValues();
            values.put("ISOWNERVIEW", isOwnerView ? 1 : 0);
            if (id != null) {
                context.getContentResolver().update(pageUri, values, "_id=?",
                        new String[] { id });
            } else {
                values.put("TYPE", 0);
                values.put("CATEGORYID", categoryId);
                values.put("NOTEID", noteId);
                context.getContentResolver().insert(pageUri, values);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns false when the row is missing, the flag is NULL, or the query fails, so callers
     * cannot tell "unset" from "off".
     */
    public static boolean isOwnerView(Context context, String categoryId, int noteId) {
        Cursor cursor = null;
        boolean result = false;

        try {
            Uri pageUri = getPageUri(context);
            cursor = context.getContentResolver().query(
                    pageUri,
                    null,
                    "TYPE=? AND CATEGORYID=? AND NOTEID=?",
                    new String[] { String.valueOf(0), categoryId, String.valueOf(noteId) }, null);

            if (cursor != null) {
                // Only a stored value of exactly 1 counts as true; any other number reads as
                // false.
                if (cursor.moveToFirst() && !cursor.isNull(cursor
                        .getColumnIndex("ISOWNERVIEW"))) {
                    result = cursor.getInt(cursor.getColumnIndex("ISOWNERVIEW")) == 1;
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
