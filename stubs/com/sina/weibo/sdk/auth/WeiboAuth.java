package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo SDK (not served): the app's Weibo sign-in settings.
 */
public class WeiboAuth {
    public WeiboAuth(Context context, String appKey, String redirectUri, String scope) {
    }
}
