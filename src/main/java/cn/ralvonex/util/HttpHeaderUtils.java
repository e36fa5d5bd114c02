/*
 * Builds a browser-style User-Agent from the device's SDK version and model once, then returns the
 * cached string on every later call.
 */
package cn.ralvonex.util;

import android.os.Build;

/**
 * http相关的处理方法
 */
public class HttpHeaderUtils {

    private static String userAgent;

    /** 获取User-Agent */
    public static synchronized String getUserAgent() {
        // Because the method is synchronized, concurrent first calls build the string only once.
        if (userAgent != null) {
            return userAgent;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Mozilla/5.0 (Linux; U; Android ");
            sb.append(Build.VERSION.SDK);
            sb.append("; zh-cn; ");
            sb.append(Build.MODEL);
            sb.append(" Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
            userAgent = sb.toString();
            return userAgent;
        }
    }
}
