package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

/**
 * Stand-in for the Tencent Weibo SDK (not served): sign-in through the Tencent Weibo app. The app is never
 * installed here, so a sign-in answers that at once, and the listener opens the web sign-in.
 */
public class AuthHelper {
    private static OnAuthListener listener;

    /** Registers the app and the listener of the next sign-in. */
    public static void register(Context context, long appKey, String appSecret, OnAuthListener authListener) {
        listener = authListener;
    }

    /** Starts a sign-in. */
    public static boolean auth(Context context, String account) {
        if (listener != null) {
            listener.onWeiBoNotInstalled();
        }
        return false;
    }

    /** Drops the listener. */
    public static void unregister(Context context) {
        listener = null;
    }

    /** The listener of the sign-in under way, for the web sign-in to answer. */
    public static OnAuthListener getListener() {
        return listener;
    }
}
