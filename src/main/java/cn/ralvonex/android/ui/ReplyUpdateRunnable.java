package cn.ralvonex.android.ui;

/**
 * Run off the UI thread when the user emptied a reply that had a stored draft: the draft is
 * deleted.
 */
class ReplyUpdateRunnable implements Runnable {
    final ReplyActivity activity;

    ReplyUpdateRunnable(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.replyController.deleteDraft();
    }
}
