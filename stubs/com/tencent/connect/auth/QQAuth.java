package com.tencent.connect.auth;

import android.content.Context;

/**
 * Stand-in for the Tencent QQ open SDK (not served): the app's QQ connection; getQQToken() gives the token, with the app id, that a share
 * object is made for.
 */
public class QQAuth {
    private final String appId;

    private QQAuth(String appId) {
        this.appId = appId;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return new QQToken(appId);
    }
}
