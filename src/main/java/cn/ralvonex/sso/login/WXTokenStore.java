/*
 * Persists a WeChat token, including its refresh token, in its own SharedPreferences file, and can
 * wipe that file. The file and keys are separate from QQTokenStore's, so clearing one leaves the
 * other intact.
 */
package cn.ralvonex.sso.login;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvonex.sso.login.bo.WXAccessToken;

public class WXTokenStore {
	public static void saveToken(Context context, WXAccessToken token) {
		// A null token, such as from a failed fetch, is silently not saved.
		if (context == null || token == null) {
			return;
		}

		String PREFERENCES_NAME = "com_wechat_sdk_android";
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString("openid", token.getOpenid());
		editor.putString("access_token", token.getAccessToken());
		editor.putString("refresh_token", token.getRefreshToken());
		editor.putLong("expires_time", token.getExpiresTime());
		// commit writes synchronously, on the background thread in WXAuthTask's case.
		editor.commit();
	}

	public static void clearToken(Context context) {
		if (context == null) {
			return;
		}

		String PREFERENCES_NAME = "com_wechat_sdk_android";
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
}
