package cn.ralvonex.android.ui;

import android.os.Handler;
import android.os.Message;

class PageProgressHandler extends Handler {
    final NoteContentActivity activity;


    public PageProgressHandler(NoteContentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int pageCount = msg.arg1;
        // Applied only in owner-only view. arg1 becomes the progress bar maximum.
        if (activity.contentController != null && activity.contentController.isShowOwnerOnly()) {
            activity.progressBar.setMax(pageCount);
            activity.updateProgress();
        }
    }
}
