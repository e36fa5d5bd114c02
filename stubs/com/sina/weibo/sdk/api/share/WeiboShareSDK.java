package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Sina Weibo SDK (not served). The Weibo app is never installed here: nothing can be sent to it, and only an answer that
 * a run puts into an intent itself (EXTRA_ERR_CODE, EXTRA_TRANSACTION) reaches the handler.
 */
public class WeiboShareSDK {
    public static final String EXTRA_ERR_CODE = "weibo_resp_errcode";
    public static final String EXTRA_TRANSACTION = "weibo_resp_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return false;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return -1;
            }

            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
