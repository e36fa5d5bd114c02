package cn.ralvonex.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTPS requests of the older stack. The cookie travels as a "Cookie" header; the requests
 * themselves go through cn.ralvonex.http.HttpsClientUtils.
 */
public class HttpsClientUtils {

    public static String get(Context context, String url, String cookie) {
        return cn.ralvonex.http.HttpsClientUtils.httpGet(context, url, cookie);
    }

    /**
     * Posts postParams as a UTF-8 form, with headParams and the cookie as headers.
     */
    public static String post(Context context, String url, String cookie, Map<String, String> headParams,
            Map<String, String> postParams) {
        return cn.ralvonex.http.HttpsClientUtils.httpPostForm(context, url, null, withCookie(headParams, cookie),
                postParams);
    }

    /**
     * Posts an already encoded body ("a=1&b=2").
     */
    public static String doHttpsPost(Context context, String url, String cookie, String body) {
        Map<String, String> headers = withCookie(null, cookie);
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return cn.ralvonex.http.HttpsClientUtils.httpPost(context, url, headers, body);
    }

    private static Map<String, String> withCookie(Map<String, String> headers, String cookie) {
        Map<String, String> map = headers == null ? new HashMap<String, String>() : new HashMap<String, String>(headers);
        if (cookie != null) {
            map.put("Cookie", cookie);
        }
        return map;
    }
}
