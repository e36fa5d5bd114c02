package com.tencent.weibo.sdk.android.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * Stand-in for the Tencent Weibo SDK (not served): its open API under the obfuscated name h, posting a text, a text with an image, or a text
 * with a picture URL. The Tencent Weibo service is not rebuilt here, so every post fails through
 * the callback.
 */
public class h {
    public h(com.tencent.weibo.sdk.android.model.a token) {
    }

    public void a(Context context, String text, String format, double latitude, double longitude, int syncFlag,
                  int compatibleFlag, HttpCallback callback, Class<?> resultClass, int resultType) {
        fail(callback);
    }

    public void a(Context context, String text, String format, double latitude, double longitude, Bitmap image,
                  int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultClass,
                  int resultType) {
        fail(callback);
    }

    public void a(Context context, String text, String format, double latitude, double longitude, String pictureUrl,
                  int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultClass,
                  int resultType) {
        fail(callback);
    }

    private void fail(HttpCallback callback) {
        if (callback != null) {
            callback.onResult(new ModelResult(false));
        }
    }
}
