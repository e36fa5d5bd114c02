package cn.ralvonex.android.ui;

import cn.ralvonex.bo.ForumNotePageList;

class NoteContentRefreshRunnable implements Runnable {
    final NoteContentActivity activity;

    final ForumNotePageList notePageList;


    NoteContentRefreshRunnable(NoteContentActivity activity, ForumNotePageList notePageList) {
        this.activity = activity;
        this.notePageList = notePageList;
    }


    @Override
    public void run() {
        // The page list is applied first so that updateProgress reads the new page.
        NoteContentActivity.applyPageList(activity, notePageList);
        activity.updateProgress();
    }
}
