package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK (not served): sign-in through the Weibo app. Sign-in services are not rebuilt here and the app is never
 * installed, so a sign-in ends at once with an error.
 */
public class SsoHandler {

    public SsoHandler(Activity activity, WeiboAuth auth) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("Weibo sign-in is not available"));
    }

    /** Hands on the Weibo app's result; there is never one here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
