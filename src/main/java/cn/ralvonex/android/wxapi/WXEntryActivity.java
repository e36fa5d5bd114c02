/*
 * Receives WeChat SDK results in an activity and forwards them to the rest of the app. onCreate
 * and onNewIntent both pass their intent to the SDK's handleIntent, which calls back into onResp
 * with this activity as the handler. For an auth response, onResp posts a LoginStatus on the
 * default EventBus. For any response, it then looks up a ShareListener by the response's
 * transaction string in a static map filled through registerCallback, reports the outcome, drops
 * the entry and closes the activity.
 */
package cn.ralvonex.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.ralvonex.sso.login.bo.LoginStatus;
import cn.ralvonex.sso.share.ShareListener;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * <p>
 * Title: WXEntryActivity
 * </p>
 * <p>
 * Description: 微信分享回调
 * </p>
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    /**
     * Static, so a listener registered before the SDK call is still found by the new activity
     * instance that receives the response; a second registration under the same transaction
     * replaces the first.
     */
    private static final HashMap<String, ShareListener> CALLBACKS = new HashMap<String, ShareListener>();

    public static void registerCallback(String transaction, ShareListener listener) {
        CALLBACKS.put(transaction, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built per instance in onCreate; onNewIntent relies on it already being set here.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery before the SDK reads it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 1: 登录授权的回复
        if (resp.getType() == 1) {
            // Type 1 is handled as an auth reply, so the cast to SendAuth.Resp holds only for that
            // type.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // Posted before the listener lookup, so a login response reaches EventBus subscribers
            // even when no share listener is registered for its transaction.
            de.greenrobot.event.EventBus.getDefault().post(new LoginStatus(authResp.errCode, authResp.code, authResp.errStr));
        }
        Log.i(WXEntryActivity.class.getSimpleName(), "resp.errCode=" + resp.errCode);
        ShareListener listener = CALLBACKS.get(resp.transaction);
        // No listener for this transaction means there is nothing to report, so the activity just
        // closes.
        if (listener == null) {
            finish();
            return;
        } else {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    listener.onSuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.onCancel();
                    break;
                // Auth denial and every other code that is neither OK nor cancel end in onError
                // with -3 and no message.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    listener.onError(-3, null);
                    break;
                default:
                    listener.onError(-3, null);
                    break;
            }
            // Removing the entry after the callback means each registered listener fires at most
            // once; a repeat response for the same transaction finds null and only closes.
            CALLBACKS.remove(resp.transaction);
            finish();
        }
    }
}
