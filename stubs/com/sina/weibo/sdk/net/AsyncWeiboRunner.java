package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK (not served): runs open API calls. The Weibo service is not rebuilt here, so every call fails, on the main
 * thread, with an error body in the service's JSON form (error, error_code, request).
 */
public class AsyncWeiboRunner {

    public static void requestAsync(final String url, WeiboParameters params, String httpMethod,
                                    final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject error = new JSONObject();
                try {
                    error.put("error", "service not available");
                    error.put("error_code", "-1");
                    error.put("request", url);
                } catch (JSONException e) {
                    // put with a string key and value cannot fail
                }
                listener.onWeiboException(new WeiboException(error.toString()));
            }
        });
    }
}
