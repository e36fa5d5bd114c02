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
        // The header is filled first, then the page controls follow the controller's page.
        activity.updateHeaderInfo(notePageList);
        activity.updatePageControls();
    }
}
