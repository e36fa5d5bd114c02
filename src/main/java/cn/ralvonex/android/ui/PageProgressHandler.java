/*
 * Applies a page count received by message to the activity's page seek bar. A message with arg1 2,
 * as AuthorReplyCountLoader sends for three page numbers, makes the bar run from 0 to 2.
 */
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
        // Applied only in owner-only view. arg1 becomes the page seek bar maximum.
        if (activity.noteController != null && activity.noteController.isShowOwnerOnly()) {
            activity.pageSeekBar.setMax(pageCount);
            activity.updatePageControls();
        }
    }
}
