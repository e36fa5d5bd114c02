package com.sina.weibo.sdk.utils;

import android.util.Log;

/**
 * Stand-in for the Sina Weibo SDK (not served): its log.
 */
public class LogUtil {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
