/*
 * Turns a message into a loading-state update plus a call to the activity's result handling with
 * the animator carried in obj.
 */
package cn.ralvonex.android.ui;

import android.os.Handler;
import android.os.Message;

class CommentLoadHandler extends Handler {
    final NoteContentActivity activity;


    public CommentLoadHandler(NoteContentActivity context) {
        activity = context;
    }


    @Override
    public void handleMessage(Message msg) {
        com.nineoldandroids.animation.ObjectAnimator payload = (com.nineoldandroids.animation.ObjectAnimator)msg.obj;
        // Any positive arg1 means true.
        boolean orderDesc = msg.arg1 > 0;
        this.activity.setLoading(orderDesc);
        NoteContentActivity.handleLoadResult(activity, payload);
    }
}
