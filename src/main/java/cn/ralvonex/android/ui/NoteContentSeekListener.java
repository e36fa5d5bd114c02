package cn.ralvonex.android.ui;

import cn.ralvonex.android.widget.IdListener;

class NoteContentSeekListener implements IdListener {
    final NoteContentActivity activity;


    NoteContentSeekListener(NoteContentActivity context) {
        activity = context;
    }


    @Override
    public void onIdSelected(long postId) {
        // Stores the chosen id and raises the flag that tells the activity a selection exists.
        this.activity.selectedId = postId;
        this.activity.hasSelection = true;
    }
}
