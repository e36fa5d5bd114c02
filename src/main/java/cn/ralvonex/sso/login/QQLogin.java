/*
 * Drives QQ sign-in through the Tencent SDK. init must run first, since it builds the Tencent
 * instance from APPKEY, and login would otherwise have none to use. login seeds the SDK with a
 * stored token when it is still valid, then starts the SDK login with a QQLoginListener, which
 * saves the new token and starts a LoginTask. The host activity must pass its onActivityResult
 * calls here so the SDK can deliver the outcome to that listener.
 */
package cn.ralvonex.sso.login;

import android.app.Activity;
import android.content.Intent;

import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.sso.login.bo.QQAccessToken;
import cn.ralvonex.sso.login.callback.LoginCallback;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

public class QQLogin {
	private Tencent tencent;
	Activity activity;
	protected LoginCallback callback;
	/**
	 * Written by QQLoginListener when the SDK returns a token, and replaced by the stored token on
	 * each login call.
	 */
	QQAccessToken accessToken;
	private String appKey = "";
	private String appSecret = "";
	public String scope="";
	/**
	 * Created once per instance, so login and onActivityResult hand the SDK the same listener.
	 */
	private final IUiListener listener = new QQLoginListener(this);
	SessionInfo accountStore;

	public QQLogin(Activity context, final SessionInfo accountStore,
			LoginCallback loginCallback) {
		this.activity = context;
		this.accountStore = accountStore;
		this.callback = loginCallback;
	}

	public void login() {
		// loadToken returns an empty token when nothing is stored, so isValid decides whether to
		// seed the SDK.
		accessToken = QQTokenStore.loadToken(activity.getApplicationContext());
		if (accessToken != null && accessToken.isValid()) {
			tencent.setOpenId(accessToken.getOpenid());
			tencent.setAccessToken(accessToken.getAccessToken(),
					String.valueOf(accessToken.getExpiresIn()));
		}
		tencent.login(activity, scope, listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, this.listener);
	}

	public void init(HashMap<String, String> config) {

		this.appKey = config.get("APPKEY");
		this.appSecret = config.get("APPSECRET");
		// A missing key gives null, which is then passed to the SDK login as the scope.
		this.scope = config.get("APPSCOPE");
		tencent = Tencent
				.createInstance(appKey, activity.getApplicationContext());
	}

}
