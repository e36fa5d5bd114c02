/*
 * Trades a WeChat authorization code for an access token off the main thread, saves it, then on
 * the main thread starts a LoginTask with source "weixin". The token is handed over through the
 * owning WXLogin's accessToken field rather than the task result, which is always null.
 */
package cn.ralvonex.sso.login;

import android.os.AsyncTask;

class WXAuthTask extends AsyncTask<Void, Integer, Void> {
	final WXLogin login;
	final String code;

	WXAuthTask(WXLogin wxLogin, String oriCode) {
		login = wxLogin;
		code = oriCode;

	}

	@Override
	protected Void doInBackground(Void... params) {
		return fetchToken(params);
	}

	protected Void fetchToken(Void... params) {
		login.accessToken = WXTokenFetcher.fetchAccessToken(
				login.activity.getApplicationContext(), login.appKey,
				login.appSecret, code);
		// WXTokenStore ignores a null token, so a failed fetch saves nothing.
		WXTokenStore.saveToken(login.activity.getApplicationContext(),
				login.accessToken);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		onResult(result);
	}

	protected void onResult(Void result) {
		if (login.accessToken == null) {
			// The message passed is the authorization code itself.
			login.callback.onError(-1, code);

		} else if (login.accessToken != null && login.accessToken.isValid()) {
			new LoginTask(login.activity, login.accountStore,
					login.accessToken.getOpenid(),
					login.accessToken.getAccessToken(),
					login.accessToken.getExpiresTime(), "weixin",
					login.callback).execute();
		}
	}

}
