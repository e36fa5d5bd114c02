/*
 * Receives the Tencent SDK's login outcome for a QQLogin. A JSON response is parsed into a
 * QQAccessToken, saved through QQTokenStore and passed to a new LoginTask with source "qq". Parse
 * failures and SDK errors report code -1 and a cancel reports 0 through the owner's callback,
 * which must therefore be non-null.
 */
package cn.ralvonex.sso.login;

import cn.ralvonex.log.Logger;
import cn.ralvonex.sso.login.bo.QQAccessToken;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QQLoginListener implements IUiListener {

	final QQLogin owner;

	QQLoginListener(QQLogin loginTask) {
		owner = loginTask;
	}

	@Override
	public void onComplete(Object response) {
		// A response that is not JSON fires no callback.
		if (response instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) response;
			try {
				// Stored on the owner so a later QQLogin.login reuses it.
				owner.accessToken = new QQAccessToken(jsonObject);
				QQTokenStore.saveToken(owner.activity, owner.accessToken);
				new LoginTask(owner.activity, owner.accountStore,
						owner.accessToken.getOpenid(),
						owner.accessToken.getAccessToken(),
						owner.accessToken.getExpiresTime(), "qq",
						owner.callback).execute();
			} catch (JSONException e) {
				e.printStackTrace();
				// The token is not saved and no LoginTask starts when parsing fails.
				owner.callback.onError(-1, e.toString());
			}
		}
	}

	@Override
	public void onError(UiError e) {
		// The full error goes to the log, while the callback only gets UiError.toString().
		Logger.error("onError:", "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:"
				+ e.errorDetail);
		owner.callback.onError(-1, e.toString());
	}

	@Override
	public void onCancel() {
		owner.callback.onError(0, "onCancel");
	}

}
