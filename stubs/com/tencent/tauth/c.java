package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Tencent QQ open SDK (not served): the entry point under its obfuscated name c. The QQ app is never installed here, so a
 * Qzone share ends at once with an error, and no activity result ever carries one.
 */
public class c {

    public static c a(String appId, Context context) {
        return new c();
    }

    /** Shares to Qzone. */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", null));
    }

    /** Hands an activity result to the listener; there is never one here. */
    public static boolean a(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
