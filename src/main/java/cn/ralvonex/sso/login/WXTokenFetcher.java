/*
 * Exchanges a WeChat authorization code for an access token by one HTTPS GET to WeChat's OAuth2
 * access_token endpoint. Any JSONException from parsing the response is printed and gives a null
 * token, which WXAuthTask reports as an error.
 */
package cn.ralvonex.sso.login;

import android.content.Context;

import cn.ralvonex.http.HttpsClientUtils;
import cn.ralvonex.sso.login.bo.WXAccessToken;

import org.json.JSONException;

public class WXTokenFetcher {

	private final static String TAG = WXTokenFetcher.class.getSimpleName();

	public static WXAccessToken fetchAccessToken(Context context, String appKey, String appSecret, String code) {
		// appKey, appSecret and code are inserted in that order as appid, secret and code, with
		// grant_type fixed to authorization_code.
		String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?"
				+ "appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code", appKey, appSecret, code);
		String resultStr = HttpsClientUtils.httpGet(context, url, null);

		WXAccessToken token = null;
		try {
			token = new WXAccessToken(resultStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}

}
