/*
 * Receives Weibo share results and routes each one to the ShareListener registered under its
 * transaction id. Callers register a listener before sharing. The activity then handles the SDK
 * response from its launch intent or from a later new intent, calls the matching callback once,
 * removes it and finishes.
 */
package cn.ralvonex.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.sso.share2.ShareConfig;

import java.util.HashMap;

/**
 * 新浪微博分享的回调，需要在AndroidManifest.xml中注册该Activity
 */
public class SinaCallbackActivity extends Activity implements IWeiboHandler.Response {

    // 微博分享接口
    private IWeiboShareAPI shareApi = null;
    // 当前正在分享的事务
    private static final HashMap<String, ShareListener> callbacks = new HashMap<String, ShareListener>();

    public static void registerCallback(final String transaction, final ShareListener callback) {
        // Registering again under the same transaction replaces the earlier listener.
        callbacks.put(transaction, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareApi = WeiboShareSDK.createWeiboAPI(this,
                ShareConfig.getConfig("SINA_WB_APPKEY"));
        shareApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in line with the newest delivery.
        setIntent(intent);
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(final BaseResponse resp) {
        Log.i("SinaCallbackActivity", "resp.errCode=" + resp.errCode);
        //事务ID
        ShareListener callback = callbacks.get(resp.transaction);
        // An unknown or already answered transaction just closes the activity.
        if (callback == null) {
            finish();
            return;
        }
        // Code -4 maps to onError(-4), -2 to onCancel and 0 to onSuccess; any other code is
        // reported as onError(-3).
        switch (resp.errCode) {
        case -4:
            callback.onError(-4, null);
            break;
        case -2:
            callback.onCancel();
            break;
        case 0:
            callback.onSuccess();
            break;
        default:
            callback.onError(-3, null);
            break;
        }
        // Removing the entry stops the static map from holding listeners after they have been
        // answered.
        callbacks.remove(resp.transaction);
        finish();
    }
}
