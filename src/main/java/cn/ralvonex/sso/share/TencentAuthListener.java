/*
 * Handles the outcomes of the single sign-on started by TencentWeiboShare.authorize and reports
 * them back through the owner. On success it stores the token fields, unregisters the helper,
 * rebuilds the owner's API client from storage and notifies listener2. On failure it unregisters
 * and forwards the error code and message. When the client app is missing or its version does not
 * match, it opens the SDK's Authorize activity instead, with the owner's app key and redirect URI
 * as extras.
 */
package cn.ralvonex.sso.share;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class TencentAuthListener implements OnAuthListener {
    final TencentWeiboShare owner;

    TencentAuthListener(final TencentWeiboShare owner) {
        this.owner = owner;
    }

    @Override
    public void onAuthFail(final int errCode, final String errMsg) {
        // Both failure and success end the registration made in TencentWeiboShare.authorize, so
        // the next authorize call starts with a fresh registration.
        AuthHelper.unregister(owner.context);
        if (owner.listener2 != null) {
            owner.listener2.onError(errCode, errMsg);
        }
    }

    @Override
    public void onAuthPassed(final String userKey, final WeiboToken result) {
        // TencentWeiboShare.hasAccessToken and initApi read ACCESS_TOKEN back from this storage,
        // so it must be saved before owner.initApi runs below.
        Util.saveSharePersistent(owner.context, "ACCESS_TOKEN", result.accessToken);
        Util.saveSharePersistent(owner.context, "EXPIRES_IN", String.valueOf(result.expiresIn));
        Util.saveSharePersistent(owner.context, "OPEN_ID", result.openID);
        Util.saveSharePersistent(owner.context, "REFRESH_TOKEN", "");
        Util.saveSharePersistent(owner.context, "CLIENT_ID", owner.appKey);
        // Whole seconds: for example, 12345 ms becomes 12.
        Util.saveSharePersistent(owner.context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
        AuthHelper.unregister(owner.context);
        owner.initApi();
        if (owner.listener2 != null) {
            owner.listener2.onSuccess();
        }
    }

    @Override
    public void onWeiBoNotInstalled() {
        // The two extras are the only inputs handed to the Authorize activity; the same intent is
        // built for a version mismatch.
        Intent intent = new Intent(owner.context, Authorize.class);
        Bundle bundle = new Bundle();
        bundle.putString("APP_KEY", owner.appKey);
        bundle.putString("REDIRECT_URI", owner.redirectUri);
        intent.putExtras(bundle);
        owner.context.startActivity(intent);
    }

    @Override
    public void onWeiboVersionMisMatch() {
        Intent intent = new Intent(owner.context, Authorize.class);
        Bundle bundle = new Bundle();
        bundle.putString("APP_KEY", owner.appKey);
        bundle.putString("REDIRECT_URI", owner.redirectUri);
        intent.putExtras(bundle);
        owner.context.startActivity(intent);
    }
}
