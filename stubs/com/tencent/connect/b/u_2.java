package com.tencent.connect.b;

import android.content.Context;

/**
 * Stand-in for the Tencent QQ open SDK (not served): the app's QQ connection under its obfuscated name u_2; a() gives the app id that a share
 * object is made for.
 */
public class u_2 {
    private final String appId;

    private u_2(String appId) {
        this.appId = appId;
    }

    public static u_2 a(String appId, Context context) {
        return new u_2(appId);
    }

    public String a() {
        return appId;
    }
}
