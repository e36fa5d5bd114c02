/*
 * Lets an adapter restyle a row already on screen once its forum note is marked read.
 */
package cn.ralvonex.android.adapter;

import android.view.View;

import cn.ralvonex.bo.ForumNote;

/**
 * 涉及标记已读的note，需实现此接口<br>
 */
public interface HistoryNoteRecordable {

    void onNoteReaded(View noteView, ForumNote noteBase);
}
