/*
 * Runs on the UI thread after a successful draft save and shows the saved-draft toast through the
 * owning helper's activity.
 */
package cn.ralvonex.android.listener;

import cn.ralvonex.android.R;
import cn.ralvonex.util.UiHelper;

class DraftSavedNotifier implements Runnable {
    final DraftSaveRunnable task;

    DraftSavedNotifier(DraftSaveRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        UiHelper.showToast(task.owner.activity, task.owner.activity.getString(R.string.forum_writenote_savenotification));
    }
}
