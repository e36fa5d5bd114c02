package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * Stand-in for the Tencent Weibo SDK (not served): its open API, posting a text, a text with an image, or a text
 * with a picture URL. The Tencent Weibo service is not rebuilt here, so every post fails through
 * the callback.
 */
public class WeiboAPI {
    public WeiboAPI(AccountModel token) {
    }

    public void addWeibo(Context context, String text, String format, double latitude, double longitude, int syncFlag,
                  int compatibleFlag, HttpCallback callback, Class<?> resultClass, int resultType) {
        fail(callback);
    }

    public void addPic(Context context, String text, String format, double latitude, double longitude, Bitmap image,
                  int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultClass,
                  int resultType) {
        fail(callback);
    }

    public void addPicUrl(Context context, String text, String format, double latitude, double longitude, String pictureUrl,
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
