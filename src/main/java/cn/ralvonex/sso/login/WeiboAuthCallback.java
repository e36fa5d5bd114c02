/*
 * Receives the Sina Weibo SDK's authorization outcome for a WeiboLogin. A valid session is saved
 * through SinaTokenStore and passed to a new LoginTask with the Weibo uid as openId and source
 * "sinaweibo". An invalid session, an SDK exception and a cancel report -1, -1 and 0 through the
 * owner's callback, which must be non-null.
 */
package cn.ralvonex.sso.login;

import android.os.Bundle;

import cn.ralvonex.sso.login.callback.LoginCallback;
import cn.ralvonex.sso.share2.SinaTokenStore;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {
	private final WeiboLogin owner;

	WeiboAuthCallback(WeiboLogin owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Bundle bundle) {
		// Stored on the owner even when invalid, so the owner always holds the latest parse.
		owner.accessToken = Oauth2AccessToken.parseAccessToken(bundle);

		if (owner.accessToken.isSessionValid()) {

			SinaTokenStore.saveToken(owner.activity, owner.accessToken);

			final String openId = owner.accessToken.getUid();
			final String accessToken = owner.accessToken.getToken();
			final long expiresTime = owner.accessToken.getExpiresTime();
			final String source = "sinaweibo";
			final LoginCallback callback = owner.callback;

			final LoginTask task = new LoginTask(owner.activity,
					owner.accountStore, openId, accessToken, expiresTime,
					source, callback);
			task.execute();

		} else {
			// getString gives null when the bundle has no "code" entry, and that null goes to
			// onError.
			String code = bundle.getString("code");
			owner.callback.onError(-1, code);
		}

	}

	@Override
	public void onCancel() {
		owner.callback.onError(0, "onCancel");
	}

	@Override
	public void onWeiboException(WeiboException e) {
		owner.callback.onError(-1, e.getMessage());
	}
}
