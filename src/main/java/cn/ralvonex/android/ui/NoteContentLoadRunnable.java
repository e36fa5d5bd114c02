/*
 * Saves paging information for a loaded note page through NoteStore, passing the activity's note,
 * parameters built from the page list, its page index and page count, and a final 0.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.data.NoteStore;
import cn.ralvonex.util.EntityConverter;

class NoteContentLoadRunnable implements Runnable {
    final NoteContentActivity activity;

    final ForumNotePageList notePageList;


    NoteContentLoadRunnable(NoteContentActivity activity, ForumNotePageList notePageList) {
        this.activity = activity;
        this.notePageList = notePageList;
    }


    @Override
    public void run() {
        NoteStore.updatePageInfo(activity, notePageList, activity.forumNote,
                    EntityConverter.buildParams(notePageList), notePageList.getPageIndex(),
                    notePageList.getPageCount(), 0);
    }
}
