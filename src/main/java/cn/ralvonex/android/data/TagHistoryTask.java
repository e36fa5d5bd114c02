/*
 * Runs the click and tag recording for one note on a background thread, started by
 * ForumNoteTagHelper.
 */
package cn.ralvonex.android.data;

import android.content.Context;

import cn.ralvonex.android.bo.ForumNoteWithTag;
import cn.ralvonex.bo.ForumNote;

/**
 * 执行标签保存的task
 *
 */
final class TagHistoryTask implements Runnable {
    final Context context;
    final ForumNote note;
    final ForumNoteWithTag tag;

    TagHistoryTask(Context context, ForumNote note, ForumNoteWithTag tag) {
        this.context = context;
        this.note = note;
        this.tag = tag;
    }

    @Override
    public void run() {
        // A tag visit is counted only when the note had no click record before this run, so
        // re-opening a note does not inflate its tag's count.
        if (!NoteClickHistory.saveNoteClick(context, note)) {
            TagVisitHistory.saveTagVisit(context, tag.getTag());
        }
    }
}
