/*
 * Drives Sina Weibo SSO sign-in. init must run before login, since login builds the WeiboAuth from
 * appKey, redirectUri and scope; a missing config key leaves that field null. Each login creates a
 * new WeiboAuth and SsoHandler and hands the SDK a WeiboAuthCallback, which starts a LoginTask on
 * success. The host activity must pass onActivityResult here so the handler can finish the
 * authorization.
 */
package cn.ralvonex.sso.login;

import android.app.Activity;
import android.content.Intent;

import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.sso.login.callback.LoginCallback;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;

public class WeiboLogin {
	private WeiboAuth auth;
	Activity activity;
	protected LoginCallback callback;
	/**
	 * Written by WeiboAuthCallback after each authorization.
	 */
	Oauth2AccessToken accessToken;

	private String appKey = "";
	private String appSecret = "";
	private String redirectUri = "";
	private String scope = "";
	protected HashMap<String, String> config = new HashMap<String, String>();
	/**
	 * Created once per instance, so every login call reports to the same callback object.
	 */
	WeiboAuthListener authListener = new WeiboAuthCallback(this);
	private SsoHandler ssoHandler;
	SessionInfo accountStore;
	public WeiboLogin(Activity context, final SessionInfo accStore,
			LoginCallback callback) {
		this.activity = context;
		this.accountStore = accStore;
		this.callback = callback;
	}

	public void login() {
		auth = new WeiboAuth(activity, appKey, redirectUri, scope);
		ssoHandler = new SsoHandler(activity, auth);
		ssoHandler.authorize(authListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before the first login there is no handler and the result is ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void init(HashMap<String, String> config) {

		this.appKey = config.get("APPKEY");
		this.appSecret = config.get("APPSECRET");
		this.scope = config.get("APPSCOPE");
		this.redirectUri = config.get("APPREDIRECTURI");

	}

}
