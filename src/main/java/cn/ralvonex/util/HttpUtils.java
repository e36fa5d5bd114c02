/*
 * Lazily builds and caches a browser-style User-Agent string from the device's SDK version and
 * model.
 */
package cn.ralvonex.util;

import android.os.Build;

import java.util.concurrent.atomic.AtomicReference;

/**
 * http相关的处理方法
 */
public class HttpUtils {

    private static AtomicReference<String> userAgentReference = new AtomicReference<String>();

    /** 获取User-Agent */
    public static String getUserAgent() {
        String userAgent = userAgentReference.get();
        // Double-checked locking: the lock is taken only while nothing is cached. The value is
        // read again inside the lock, so a thread that waited on the lock reuses the string the
        // first thread stored.
        if (userAgent == null) {
            synchronized (userAgentReference) {
                userAgent = userAgentReference.get();
                if (userAgent  == null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Mozilla/5.0 (Linux; U; Android ");
                    sb.append(Build.VERSION.SDK);
                    sb.append("; zh-cn; ");
                    sb.append(Build.MODEL);
                    sb.append(" Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
                    userAgent = sb.toString();
                    userAgentReference.set(userAgent);
                }
            }
           
        }
        return userAgent;
    }
}
