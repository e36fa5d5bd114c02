/*
 * Fired by a Timer, so owner.callJSToUpdateHtmlUI() runs on the timer's thread.
 */
package cn.ralvonex.android.ui;

import java.util.TimerTask;

class DelayedRefreshTask extends TimerTask {

    final WebViewCommentPageActivity owner;

    DelayedRefreshTask(WebViewCommentPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callJSToUpdateHtmlUI();
    }

}
