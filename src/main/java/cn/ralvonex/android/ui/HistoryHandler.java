/*
 * A main-thread handler that drives the history screen's delayed sync. Message 0 schedules message
 * 1 for three seconds later, and message 1 runs the activity's sync task on its executor.
 */
package cn.ralvonex.android.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 更新的handler类
 */
class HistoryHandler extends Handler {
    final HistoryActivity activity;
    WeakReference<HistoryActivity> activityRef;

    public HistoryHandler(HistoryActivity activity, HistoryActivity referencedActivity) {
        this.activity = activity;
        this.activityRef = new WeakReference<HistoryActivity>(referencedActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        final int msgType = msg.what;
        // Messages are dropped once the weakly held activity has been collected or is finishing.
        HistoryActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msgType) {
            case 0:
                sendEmptyMessageDelayed(1, 3000L);
                break;
            case 1:
                // The executor comes from the strongly held activity field, while the task comes
                // from the weakly held one.
                this.activity.executor.execute(activity.syncTask);
                break;
            default:
                break;
        }
    }
}
