package com.tencent.connect.auth;

import android.content.Context;

/**
 * Stand-in for the Tencent QQ open SDK (not served): the app's QQ connection; a() gives the app id that a share
 * object is made for.
 */
public class QQAuth {
    private final String appId;

    private QQAuth(String appId) {
        this.appId = appId;
    }

    public static QQAuth a(String appId, Context context) {
        return new QQAuth(appId);
    }

    public String a() {
        return appId;
    }
}
