package com.alimama.mobile.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alimama.listener.MMUWelcomeListener;
import com.alimama.mobile.sdk.config.WelcomeProperties;

/**
 * Stand-in for the Alimama MMU ad SDK (not served). It serves no ads: a splash slot attached to it
 * is answered with "no ad" and then closed, through the slot's listener, on the main thread, so
 * the splash goes on as it does without an ad.
 */
public class MMUSDK {

    public void init(Context context) {
    }

    public void attach(WelcomeProperties properties) {
        final MMUWelcomeListener listener = properties.getWelcomeListener();
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWelcomeError("no ad");
                listener.onWelcomeClose();
            }
        });
    }

    /** Takes an activity result meant for the SDK's account pages; it opens none, so it takes none. */
    public boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data, Activity activity) {
        return false;
    }
}
