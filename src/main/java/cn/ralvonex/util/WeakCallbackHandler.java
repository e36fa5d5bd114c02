/*
 * Delivers the network-unavailable result to the looper of the thread that built it. The activity
 * and callback are held only weakly, so a queued message does not keep them alive.
 */
package cn.ralvonex.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 用于异步绑定回调
 */
class WeakCallbackHandler extends Handler {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<NetworkCallback> callbackRef;

    public WeakCallbackHandler(final Activity activity, final NetworkCallback callback) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.callbackRef = new WeakReference<NetworkCallback>(callback);
    }

    @Override
    public void handleMessage(final Message msg) {
        final Activity activity = activityRef.get();
        final NetworkCallback callback = callbackRef.get();
        // The message content is not read. If either the activity or the callback has been
        // collected, the notice is dropped.
        if (activity != null && callback != null) {
            // 将不可用的网络通知给UI线程
            callback.onNetworkUnavailable();
        }
    }
}
