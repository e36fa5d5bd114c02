package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Tencent QQ open SDK (not served): QQ sign-in and sharing to Qzone. Sign-in services are not rebuilt here and the QQ app
 * is never installed, so a sign-in or a Qzone share ends at once with an error, and no activity result ever carries one.
 */
public class Tencent {
    private String openId;
    private String accessToken;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ sign-in is not available", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", null));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
