/*
 * Saves and reads paging state (current page, page count, paging scheme, reply position,
 * owner-only flag, extra URL) in a paging table reached through a content provider, whose Uri
 * comes from PageContentAdapter. Generic entities are keyed by TYPE plus URL. Forum notes are
 * keyed by TYPE, CATEGORYID and NOTEID, and also store a comma-wrapped list of follow-on page ids
 * so that a row can be found from any of its page ids. Each writer first looks up an existing
 * row's _id, then updates that row or inserts a new one with its key columns; the note writer then
 * also rewrites history URLs and can hand off to HistoryDBDataManager. Exceptions are printed and
 * turned into false, -1 or null instead of being thrown.
 */
package cn.ralvonex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.util.ColumnNames;
import cn.ralvonex.util.EntityUtils;

/**
 * 访问分页的类(Entity分页，ForumNote分页)
 */
public class PageDBDataManager {
    /** 日志标记 */
    private static final String TAG = "PageDBAccess";

    /** 查询页索引时的投影列表 */
    private final static String[] pageIndex_rojection = new String[] { "PAGEINDEX" };

    /** 根据上下文得到分页表的Uri */
    private static Uri getContentUri(Context context) {
        // A new adapter is built on every call, so each public method resolves the Uri afresh from
        // the given context.
        ContentAdapter adapter = new PageContentAdapter();
        return adapter.getContentUri(context);
    }

    /**
     * 更新Entity的分页
     * 
     * @param context
     *            上下文
     * @param entity
     *            实体
     * @param pageIndex
     *            当前页号
     * @param pageCount
     *            总页数
     * @return 成功返回true，否则返回false
     */
    public static boolean updatePage(final Context context, final Entity entity, final int pageIndex, final int pageCount) {
        // Stores paging scheme 0 for callers that do not choose one.
        return updatePage(context, entity, pageIndex, pageCount, 0);
    }

    /**
     * 更新Entity的分页
     * 
     * @param context
     *            上下文
     * @param entity
     *            实体
     * @param pageIndex
     *            当前页号
     * @param pageCount
     *            总页数
     * @param stepIndex
     *            分页方案
     * @return 成功返回true，否则返回false
     */
    public static boolean updatePage(final Context context, final Entity entity,
            final int pageIndex, final int pageCount, final int stepIndex) {

        // id stays null unless the lookup finds a row, and null selects the insert branch below.
        String id = null;
        Uri uri = getContentUri(context);
        int type = EntityUtils.getEntityType(entity);
        String url = EntityUtils.getEntityUrl(entity);

        // 查询
        Cursor cursor = null;
        try {
            // Only the first matching row's _id is kept, so if several rows share this TYPE and
            // URL, only that one is updated.
            cursor = context.getContentResolver().query(uri, ColumnNames.ID_PROJECTION,
                    "TYPE=? AND URL=?", new String[] { String.valueOf(type), url }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getString(0);
                }
                // The cursor is closed and nulled here so that the finally block does not close it
                // a second time.
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup returns before any write, so nothing is inserted or updated in that
            // case.
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // 更新或插入
        try {
            ContentValues cv = new ContentValues();
            cv.put("PAGEINDEX", pageIndex);
            cv.put("PAGECOUNT", pageCount);
            cv.put("STEPINDEX", stepIndex);
            // EXURL is cleared on every save through this method, so an extra URL stored earlier
            // for this entity is lost once its page is updated.
            cv.putNull("EXURL");
            // The key columns TYPE and URL are only written on insert, because an updated row
            // already matched them in the lookup.
            if (id != null) {
                context.getContentResolver().update(uri, cv, "_id=?", new String[] { id });
            } else {
                cv.put("TYPE", type);
                cv.put("URL", url);
                context.getContentResolver().insert(uri, cv);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新ForumNote的分页
     * 
     * @param context
     *            上下文
     * @param forumNotePageList
     *            当前页
     * @param noteBase
     *            根
     * @param pageIndex
     *            页段序列
     * @param pageCount
     *            页总数
     * @param stepIndex
     *            分页方案
     * @param replyId
     *            当前回复号
     * @param isShowOwnerOnly
     *            是否仅显示楼主
     * @param userId
     *            用户编号
     * @param isLogHistory
     *            是否记录历史
     * @return 成功返回true，否则返回false
     */
    public static boolean updateNotePage(final Context context, final ForumNotePageList forumNotePageList,
            final ForumNote noteBase, final int pageIndex, final int pageCount, final int stepIndex, final int replyId,
            final boolean isShowOwnerOnly, final int userId, boolean isLogHistory) {
        // Uses note type 0, the same default the single-note readers use, so rows written here are
        // found by those overloads.
        return updateNotePage(context, 0, forumNotePageList, noteBase, pageIndex, pageCount, stepIndex, replyId, isShowOwnerOnly, userId, isLogHistory);
    }

    /**
     * 更新ForumNote的分页
     * 
     * @param context
     *            上下文
     * @param type
     *            类型
     * @param forumNotePageList
     *            当前页
     * @param noteBase
     *            根
     * @param pageIndex
     *            页段序列
     * @param pageCount
     *            页总数
     * @param stepIndex
     *            分页方案
     * @param replyId
     *            当前回复号
     * @param isShowOwnerOnly
     *            是否仅显示楼主
     * @param userId
     *            用户编号
     * @param isLogHistory
     *            是否记录历史
     * @return 成功返回true，否则返回false
     */
    public static boolean updateNotePage(final Context context, final int type, final ForumNotePageList forumNotePageList,
            final ForumNote noteBase, final int pageIndex, final int pageCount, final int stepIndex, final int replyId,
            final boolean isShowOwnerOnly, final int userId, boolean isLogHistory) {
        // Same lookup-then-write pattern as updatePage, but the row key is taken from
        // forumNotePageList (the page being viewed), not from noteBase.
        String id = null;
        Cursor cursor = null;
        Uri uri = getContentUri(context);
        try {
            cursor = context.getContentResolver().query(uri, ColumnNames.ID_PROJECTION,
                    "TYPE=? AND CATEGORYID=? AND NOTEID=?",
                    new String[] { String.valueOf(type), forumNotePageList.getCategoryId(), String.valueOf(forumNotePageList.getNoteId()) }, null);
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
            StringBuilder sbPageList = null;
            // Builds the id list wrapped in commas: ids "12" and "13" give ",12,13,". The outer
            // commas let getNotePageInfo match one id with LIKE "%,13,%" without also matching an
            // id such as 113.
            if (forumNotePageList.getNextPageIdList() != null && forumNotePageList.getNextPageIdList().size() > 0) {
                sbPageList = new StringBuilder();
                for (String pageId : forumNotePageList.getNextPageIdList()) {
                    sbPageList.append(",");
                    sbPageList.append(pageId);
                }
                sbPageList.append(",");
            }

            ContentValues cv = new ContentValues();
            cv.put("PAGEINDEX", pageIndex);
            cv.put("PAGECOUNT", pageCount);
            cv.put("STEPINDEX", stepIndex);
            // Stored as 1 or 0; the note readers treat only 1 as owner-only.
            cv.put("ISOWNERVIEW", isShowOwnerOnly ? 1 : 0);
            cv.put("REPLYID", replyId);
            if (sbPageList == null) {
                // With no follow-on ids the column is set to null, clearing any list saved earlier
                // for this row.
                cv.putNull("NOTEPAGELIST");
            } else {
                cv.put("NOTEPAGELIST", sbPageList.toString());
            }

            if (id != null) {
                context.getContentResolver().update(uri, cv, "_id=?", new String[] { id });
            } else {
                cv.put("TYPE", type);
                cv.put("CATEGORYID", forumNotePageList.getCategoryId());
                cv.put("NOTEID", forumNotePageList.getNoteId());
                context.getContentResolver().insert(uri, cv);
            }

            // Second phase: after the paging row is saved, the browsing history table is adjusted
            // through its own content Uri.
            ContentAdapter adapter = new HistoryContentAdapter();
            // 更新浏览记录的Url
            uri = adapter.getContentUri(context);

            String newurl = EntityUtils.getEntityUrl(forumNotePageList);
            // When the current page is a different note from the root, history rows whose URL
            // equals the root's URL are repointed to the current page's URL; when both note ids
            // are equal, no rewrite happens.
            if (noteBase.getNoteId() != forumNotePageList.getNoteId()) {
                String url = EntityUtils.getEntityUrl(noteBase);
                cv = new ContentValues();
                cv.put("URL", newurl);
                context.getContentResolver().update(uri, cv, "URL=?", new String[] { url });
            }

            // 更新ForumNote的浏览记录
            if (isLogHistory) {
                // Receives newurl, the same URL that matching history rows were just repointed to,
                // along with the paging values saved above.
                HistoryDBDataManager.updateHistoryPage(context, forumNotePageList, noteBase, newurl, pageIndex, pageCount, userId);
            }

            // True means every call finished without an exception; the row counts returned by
            // update and insert are not checked.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 查询分页的页索引
     * 
     * @param context
     *            上下文
     * @param entity
     *            实体
     * @return 成功返回页索引，否则返回-1
     */
    public static int getPageIndex(final Context context, final Entity entity) {
        // Returns the stored PAGEINDEX of the first row matching the entity's TYPE and URL.
        Cursor cursor = null;
        try {
            int type = EntityUtils.getEntityType(entity);
            String url = EntityUtils.getEntityUrl(entity);
            // An entity with a negative type or no URL cannot be keyed, so -1 is returned without
            // querying.
            if (type < 0 || url == null) {
                return -1;
            }
            Uri uri = getContentUri(context);
            cursor = context.getContentResolver().query(uri, pageIndex_rojection, "TYPE=? AND URL=?",
                    new String[] { String.valueOf(type), url }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Returning here leaves the cursor non-null, so the finally block closes it.
                    return cursor.getInt(0);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached when no row matches, the query returns no cursor, or an exception is caught;
        // callers see -1 in every one of these cases.
        return -1;
    }

    /**
     * 查询分页信息
     * 
     * @param context
     *            上下文
     * @param entity
     *            实体
     * @return 成功返回PageInfo，否则返回null
     */
    public static PageInfo getPageInfo(final Context context, final Entity entity) {
        Cursor cursor = null;
        try {
            int type = EntityUtils.getEntityType(entity);
            String url = EntityUtils.getEntityUrl(entity);
            if (type < 0 || url == null) {
                return null;
            }
            Uri uri = getContentUri(context);
            // A null projection reads every column, so the optional REPLYID and EXURL columns can
            // be checked by name.
            cursor = context.getContentResolver().query(uri, null, "TYPE=? AND URL=?", new String[] { String.valueOf(type), url }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.setPageIndex(cursor.getInt(cursor.getColumnIndex("PAGEINDEX")));
                    pageInfo.setStepIndex(cursor.getInt(cursor.getColumnIndex("STEPINDEX")));
                    pageInfo.setPageCount(cursor.getInt(cursor.getColumnIndex("PAGECOUNT")));
                    // getColumnIndex gives -1 when REPLYID is not among the columns; in that case,
                    // or when the value is null, replayId keeps its default 0.
                    int replyIdColumnIndex = cursor.getColumnIndex("REPLYID");
                    if (replyIdColumnIndex >= 0 && !cursor.isNull(replyIdColumnIndex)) {
                        pageInfo.setReplayId(cursor.getInt(replyIdColumnIndex));
                    }
                    // A null EXURL leaves exUrl null; rows saved through updatePage always hold
                    // null here.
                    if (!cursor.isNull(cursor.getColumnIndex("EXURL"))) {
                        pageInfo.setExUrl(cursor.getString(cursor.getColumnIndex("EXURL")));
                    }
                    return pageInfo;
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询ForumNote的分页信息
     * 
     * @param context
     *            上下文
     * @param forumNote
     *            贴子
     * @return 成功返回PageInfo，否则返回null
     */
    public static PageInfo getNotePageInfo(final Context context, final ForumNote forumNote) {
        // Reads note rows of type 0, the type written by the shorter updateNotePage overload.
        return getNotePageInfo(context, forumNote, 0);
    }

    /**
     * 查询ForumNote的分页信息
     * 
     * @param context
     *            上下文
     * @param forumNote
     *            贴子
     * @param type
     *            类型
     * @return 成功返回PageInfo，否则返回null
     */
    public static PageInfo getNotePageInfo(final Context context, final ForumNote forumNote, int type) {
        Cursor cursor = null;
        try {
            Uri uri = getContentUri(context);
            // Matches the row keyed by this note id, or any row whose NOTEPAGELIST holds it as a
            // comma-wrapped entry; note 13 gives the pattern "%,13,%". Only the first matching row
            // is read.
            cursor = context.getContentResolver().query(uri, null, "TYPE=? AND CATEGORYID=? AND (NOTEID=? OR NOTEPAGELIST LIKE ?)",
                    new String[] { String.valueOf(type), forumNote.getCategoryId(), String.valueOf(forumNote.getNoteId()), "%," + forumNote.getNoteId() + ",%" }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.setPageIndex(cursor.getInt(cursor.getColumnIndex("PAGEINDEX")));
                    pageInfo.setStepIndex(cursor.getInt(cursor.getColumnIndex("STEPINDEX")));
                    pageInfo.setPageCount(cursor.getInt(cursor.getColumnIndex("PAGECOUNT")));
                    int replyIdColumnIndex = cursor.getColumnIndex("REPLYID");
                    if (replyIdColumnIndex >= 0 && !cursor.isNull(replyIdColumnIndex)) {
                        pageInfo.setReplayId(cursor.getInt(replyIdColumnIndex));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("EXURL"))) {
                        pageInfo.setExUrl(cursor.getString(cursor.getColumnIndex("EXURL")));
                    }
                    // The owner-only flag is set only when ISOWNERVIEW is non-null, and is true
                    // only for the stored value 1.
                    if (!cursor.isNull(cursor.getColumnIndex("ISOWNERVIEW"))) {
                        pageInfo.setNoteOwnerViewing(cursor.getInt(cursor.getColumnIndex("ISOWNERVIEW")) == 1);
                    }

                    return pageInfo;
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null inside the catch gives the same result as falling through to the
            // final return.
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询ForumNote的分页信息
     * 
     * @param context
     *            上下文
     * @param categoryId
     *            版面ID
     * @param noteId
     *            贴子
     * @return 成功返回PageInfo，否则返回null
     */
    public static PageInfo getNotePageInfo(final Context context, final String categoryId, final int noteId) {
        // Reads note rows of type 0, matching the default used by updateNotePage.
        return getNotePageInfo(context, categoryId, noteId, 0);
    }
    
    /**
     * Unlike the ForumNote overload, this matches NOTEID exactly and ignores NOTEPAGELIST, so an
     * id that appears only in a row's follow-on page list finds nothing here.
     */
    public static PageInfo getNotePageInfo(final Context context, final String categoryId, final int noteId, int type) {
        Cursor cursor = null;
        try {
            Uri uri = getContentUri(context);
            // All columns are fetched so that REPLYID, EXURL and ISOWNERVIEW can be read by name.
            cursor = context.getContentResolver().query(uri, null, "TYPE=? AND CATEGORYID=? AND NOTEID=?", new String[] { String.valueOf(type), categoryId, String.valueOf(noteId) }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.setPageIndex(cursor.getInt(cursor.getColumnIndex("PAGEINDEX")));
                    pageInfo.setStepIndex(cursor.getInt(cursor.getColumnIndex("STEPINDEX")));
                    pageInfo.setPageCount(cursor.getInt(cursor.getColumnIndex("PAGECOUNT")));
                    int replyIdColumnIndex = cursor.getColumnIndex("REPLYID");
                    if (replyIdColumnIndex >= 0 && !cursor.isNull(replyIdColumnIndex)) {
                        pageInfo.setReplayId(cursor.getInt(replyIdColumnIndex));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("EXURL"))) {
                        pageInfo.setExUrl(cursor.getString(cursor.getColumnIndex("EXURL")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("ISOWNERVIEW"))) {
                        pageInfo.setNoteOwnerViewing(cursor.getInt(cursor.getColumnIndex("ISOWNERVIEW")) == 1);
                    }

                    // The cursor is still non-null here, so the finally block closes it after the
                    // return value is built.
                    return pageInfo;
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }
    
    /**
     * 分页信息
     */
    public static class PageInfo {
        /**
         * Plain holder filled by the readers above; a field that a reader does not set stays at 0,
         * null or false.
         */
        private int pageIndex;
        private int pageCount;
        /**
         * Paging scheme stored as STEPINDEX; 0 when written through the short updatePage overload.
         */
        private int stepIndex;
        /**
         * Holds REPLYID; stays 0 when the column is missing or null.
         */
        private int replayId;
        /**
         * Holds EXURL when it is non-null; null otherwise.
         */
        private String exUrl;
        /**
         * Set only by the note readers, so a PageInfo from getPageInfo always reports false.
         */
        private boolean noteownerviewing;

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setExUrl(String exUrl) {
            this.exUrl = exUrl;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public String getExUrl() {
            return exUrl;
        }


        /**
         * @return the stepIndex
         */
        public int getStepIndex() {
            return stepIndex;
        }


        /**
         * @param stepIndex the stepIndex to set
         */
        public void setStepIndex(int stepIndex) {
            this.stepIndex = stepIndex;
        }


        /**
         * @return the noteownerviewing
         */
        public boolean isNoteOwnerViewing() {
            // True only when the row's ISOWNERVIEW value was 1.
            return noteownerviewing;
        }


        /**
         * @param noteownerviewing the noteownerviewing to set
         */
        public void setNoteOwnerViewing(boolean noteownerviewing) {
            this.noteownerviewing = noteownerviewing;
        }


        /**
         * @return the replayId
         */
        public int getReplayId() {
            // 0 means no reply position was read, either because none was stored or because the
            // row lacked the column.
            return replayId;
        }


        /**
         * @param replayId the replayId to set
         */
        public void setReplayId(int replayId) {
            this.replayId = replayId;
        }
    }
}
