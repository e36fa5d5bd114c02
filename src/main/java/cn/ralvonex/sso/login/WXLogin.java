/*
 * Runs WeChat sign-in through the WeChat SDK and an EventBus. Calls must go constructor, then
 * init, which creates and registers the API with APPKEY, then isWeChatInstalled or
 * sendAuthRequest, which would otherwise find no API. The constructor registers this object on the
 * default EventBus, and the auth result comes back as a LoginStatus to onEventMainThread; on
 * success its message is the code that WXAuthTask trades for a token. unregister must be called
 * when done, or the bus keeps this object and its activity reachable.
 */
package cn.ralvonex.sso.login;

import android.app.Activity;

import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.sso.login.bo.LoginStatus;
import cn.ralvonex.sso.login.bo.WXAccessToken;
import cn.ralvonex.sso.login.callback.LoginCallback;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class WXLogin {
	Activity activity;
	protected LoginCallback callback;
	/**
	 * Set by WXAuthTask after the token exchange and read back in its onResult.
	 */
	WXAccessToken accessToken;
	public String appKey = "";
	public String appSecret = "";
	public String scope = "";
	private IWXAPI api;
	SessionInfo accountStore;

	public WXLogin(Activity context, final SessionInfo accStore,
			LoginCallback loginCallback) {
		this.activity = context;
		this.accountStore = accStore;
		this.callback = loginCallback;

		EventBus.getDefault().register(this);
	}

	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Guarded so repeated init calls create and register only one API object.
	 */
	private void initApi() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(activity.getApplicationContext(),
					appKey);
			api.registerApp(appKey);
		}
	}

	public boolean isWeChatInstalled() {
		return api.isWXAppInstalled();
	}

	public void sendAuthRequest() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = this.scope;
		// The state value goes out with the request unchanged.
		req.state = "demo_app_wechat_login";
		api.sendReq(req);
	}

	/**
	 * Called by EventBus on the main thread; the method name selects that delivery mode. Codes map
	 * as: OK starts the token exchange, user cancel reports 0, denied reports -4, and any other
	 * code reports -3.
	 */
	public void onEventMainThread(LoginStatus loginStatus) {
		switch (loginStatus.getCode()) {
		case BaseResp.ErrCode.ERR_OK:
			requestAccessToken(loginStatus.getMessage());
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			callback.onError(0, "onCancel");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			callback.onError(-4, "ERR_AUTH_DENIED");
			break;
		default:
			callback.onError(-3, "ERR_SENT_FAILED");
			break;
		}
	}

	private void requestAccessToken(final String code) {
		new WXAuthTask(this, code).execute();
	}

	public void init(HashMap<String, String> config) {
		// A missing key gives null here, and initApi then uses that null app key.
		this.appKey = config.get("APPKEY");
		this.appSecret = config.get("APPSECRET");
		this.scope = config.get("APPSCOPE");
		initApi();
	}

}
