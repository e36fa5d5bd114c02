package cn.ralvonex.android.ui;

import cn.ralvonex.android.widget.IdListener;

class NoteContentSeekListener implements IdListener {
    final NoteContentActivity activity;


    NoteContentSeekListener(NoteContentActivity context) {
        activity = context;
    }


    @Override
    public void onIdSelected(long postId) {
        // A light client download has started under postId, so no second one is offered.
        this.activity.isDownloadBlocked = true;
    }
}
