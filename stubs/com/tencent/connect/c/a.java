package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the Tencent QQ open SDK (not served): sharing to QQ under its obfuscated name a. The QQ app is never installed here, so a share
 * ends at once with an error.
 */
public class a {

    public a(Context context, String appId) {
    }

    public void a(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", null));
    }
}
