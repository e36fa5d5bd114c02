package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;

/**
 * Stand-in for the Tencent Weibo SDK (not served): its web sign-in screen. Sign-in services are not rebuilt here, so the screen tells the
 * sign-in under way that it failed, and closes.
 */
public class Authorize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnAuthListener listener = AuthHelper.getListener();
        if (listener != null) {
            listener.onAuthFail(-1, "Tencent Weibo sign-in is not available");
        }
        finish();
    }
}
