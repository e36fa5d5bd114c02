/*
 * Builds a browser-style user agent from the SDK version and device model on the first call and
 * returns the cached string afterwards; synchronization ensures it is built once.
 */
package cn.ralvonex.app.network;

class HttpHeaderUtils {
    private static String userAgent = null;

    public synchronized static String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        }

        userAgent = "Mozilla/5.0 (Linux; U; Android " + android.os.Build.VERSION.SDK + "; zh-cn; " + android.os.Build.MODEL + " Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

        return userAgent;
    }
}
