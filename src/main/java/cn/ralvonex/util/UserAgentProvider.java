/*
 * Builds a browser-style User-Agent from the device's SDK value and model once, then returns the
 * same cached string, under synchronization.
 */
package cn.ralvonex.util;

import android.os.Build;

public class UserAgentProvider {
    private static String cache = null;

    public static synchronized String getUserAgent() {
        if (cache != null) {
            return cache;
        }

        cache = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.SDK + "; zh-cn; " + Build.MODEL + " Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

        return cache;
    }
}
