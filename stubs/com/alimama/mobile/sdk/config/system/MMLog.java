package com.alimama.mobile.sdk.config.system;

import android.util.Log;

/**
 * Stand-in for the Alimama MMU ad SDK's log (not served): writes to the Android log.
 */
public class MMLog {

    public static void i(String message) {
        Log.i("MMU", message);
    }
}
