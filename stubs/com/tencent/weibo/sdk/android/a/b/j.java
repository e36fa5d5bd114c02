package com.tencent.weibo.sdk.android.a.b;

import android.content.Context;

/**
 * Stand-in for the Tencent Weibo SDK (not served): its store of sign-in values under its obfuscated name j, kept in the app's preferences.
 */
public class j {
    private static final String PREFS = "tencent_weibo_standin";

    public static String a(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void a(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
