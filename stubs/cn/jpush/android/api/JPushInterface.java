package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the JPush SDK's JPushInterface (not served). It connects to no push server: a push
 * message reaches the app as the broadcast its receiver reads, action ACTION_MESSAGE_RECEIVED with
 * the message text in EXTRA_MESSAGE and its id in EXTRA_MSG_ID, which a run sends itself. Whether
 * push is stopped is kept in the app's preferences.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_STOPPED = "push_stopped";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Reports to the push server that a notification was opened; there is none to report to. */
    public static void reportNotificationOpened(Context context, String msgId) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
