/*
 * Persists a QQ token in a private SharedPreferences file under the keys openid, access_token and
 * expires_time. loadToken never returns null for a non-null context: with nothing saved it yields
 * empty strings and an expiry of 0, leaving validity to QQAccessToken.isValid. Writes use commit,
 * so they finish before the method returns.
 */
package cn.ralvonex.sso.login;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvonex.sso.login.bo.QQAccessToken;

public class QQTokenStore {
	public static void saveToken(Context context, QQAccessToken token) {
		// Either argument null makes this a silent no-op.
		if (context == null || token == null) {
			return;
		}

		String PREFERENCES_NAME = "com_qq_sdk_android";
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString("openid", token.getOpenid());
		editor.putString("access_token", token.getAccessToken());
		editor.putLong("expires_time", token.getExpiresTime());
		editor.commit();
	}

	public static QQAccessToken loadToken(Context context) {
		if (context == null) {
			// Null only for a null context; otherwise a token object is always returned.
			return null;
		}

		QQAccessToken token = new QQAccessToken();
		String PREFERENCES_NAME = "com_qq_sdk_android";
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);

		token.setOpenid(pref.getString("openid", ""));
		token.setAccessToken(pref.getString("access_token", ""));
		token.setExpiresTime(pref.getLong("expires_time", 0));

		return token;
	}

	public static void clearToken(Context context) {
		if (context == null) {
			return;
		}

		String PREFERENCES_NAME = "com_qq_sdk_android";
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();
		// Removes every entry in this preferences file, not only the three token keys.
		editor.clear();
		editor.commit();
	}

}
