/*
 * Checks network availability off the main thread. start spawns a new thread running
 * NetworkCheckTask, which reports a missing network through the handler built here, so the
 * callback fires on the looper of the thread that created this launcher.
 */
package cn.ralvonex.util;

import android.app.Activity;

/**
 * 用于启动异步线程,以检测网络是否可用
 */
public class NetworkCheckLauncher {

    final Activity activity;
    final WeakCallbackHandler handler;

    public NetworkCheckLauncher(final Activity activity, final NetworkCallback callback) {
        this.activity = activity;
        this.handler = new WeakCallbackHandler(activity, callback);
    }

    /**
     * 启动检测线程
     */
    public void start() {
        new Thread(new NetworkCheckTask(this)).start();
    }
}
