/*
 * Main-thread Handler for NoteContentPresenter. It reaches the presenter and its Activity only
 * through weak references, so queued messages do not by themselves keep either one alive.
 */
package cn.ralvonex.android.note;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class NoteHandler extends Handler {

    private WeakReference<NoteContentPresenter> ownerRef;
    private WeakReference<Activity> activityRef;
    public NoteHandler(NoteContentPresenter owner, Activity activity) {
        ownerRef = new WeakReference<NoteContentPresenter>(owner);
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final NoteContentPresenter owner = ownerRef.get();
        final Activity activity = activityRef.get();
        // Messages that arrive after either object has been collected are dropped.
        if (owner == null || activity == null) {
            return;
        }
        switch (msg.what) {
         }
    }
}
