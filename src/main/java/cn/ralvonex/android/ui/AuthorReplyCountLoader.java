/*
 * Fetches the author-reply page number list for the activity's note, stores it on the activity and
 * sends the page progress handler a message whose arg1 is the list size minus one.
 */
package cn.ralvonex.android.ui;

import android.os.Message;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.AuthorReplyPageNumList;
import cn.ralvonex.http.ForumConnector;

class AuthorReplyCountLoader implements Runnable {
    final NoteContentActivity activity;


    AuthorReplyCountLoader(NoteContentActivity context) {
        activity = context;
    }


    @Override
    public void run() {
        final ApiResult apiResult = ForumConnector.getAuthorReplyPageNumList(activity, activity.forumNote.getCategoryId(), activity.forumNote.getNoteId());
        // On a null or failed result nothing is stored and no message is sent.
        if (apiResult != null && apiResult.isSuccess()) {
            this.activity.pageNumList = (AuthorReplyPageNumList)apiResult.getData();
            if (this.activity.pageNumList != null && this.activity.pageNumList.getPageNumList() != null) {
                Message msg = new Message();
                // Three page numbers give arg1 2; an empty list gives -1.
                msg.arg1 = this.activity.pageNumList.getPageNumList().size() - 1;
                this.activity.pageProgressHandler.sendMessage(msg);
            }
        }
    }
}
