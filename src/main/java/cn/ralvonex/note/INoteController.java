/*
 * Callbacks a note-reading screen exposes to the rest of the note code: the note id, page count
 * and current page index, the loaded page list and entity lists, and hooks to finish, persist the
 * cache, report content changes, toggle owner-only display and add content.
 */
package cn.ralvonex.note;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNotePageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛记事本展示回调
 *
 */
public interface INoteController {
    /**
     * 当前贴的页数量
     */
    int getCurrentPageCount();

    /**
     * 当前主贴页索引
     */
    int getCurrentPageIndex();

    /**
     * 返回帖子Id
     */
    int getForumNoteId();

    /**
     * 返回帖子信息
     */
    ForumNotePageList getForumNotePageList();

    ArrayList<Entity> getNodeImageEntitys();

    List<Entity> getNoteShowEntitys();

    void finish(Object result);

    void onNoteContentDataChanged();

    void saveCurrentCacheDB();

    boolean isShowOwnerOnly();

    boolean changeShowOwnerOnly();

    boolean isLogHistory();

    boolean isAutoRefreshLastPage(ForumNotePageList currentForumNotePageList);

    void addNoteContent(Entity entity);
}
