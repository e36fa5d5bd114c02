/*
 * Turns the SDK's asynchronous HTTP result into calls on the owner's share listener. It reports
 * success only when the response is a non-null ModelResult that reports success. Anything else
 * gives onError with code 0 and no message.
 */
package cn.ralvonex.sso.share;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class TencentRequestCallback implements HttpCallback {

    final TencentWeiboShare owner;

    public TencentRequestCallback(final TencentWeiboShare share) {
        owner = share;
    }

    @Override
    public void onResult(final Object response) {
        if (owner.listener == null) {
            return;
        }
        ModelResult result = (ModelResult) response;
        if (result != null && result.isSuccess()) {
            owner.listener.onSuccess();
        } else {
            owner.listener.onError(0, null);
        }
    }
}
