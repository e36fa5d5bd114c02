/*
 * Keeps one Sina Weibo token in private SharedPreferences. saveToken writes the uid, the token and
 * its absolute expiry time, and readToken turns them back into a Bundle for
 * Oauth2AccessToken.parseAccessToken. A later save overwrites the earlier one.
 */
package cn.ralvonex.sso.share2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存和读取新浪微博的授权令牌。
 */
public class SinaTokenStore {

    private static final String PREFERENCES_NAME = "sina_weibo_token";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    /**
     * A null token or context stores nothing.
     */
    public static void saveToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
        // commit writes at once; its success flag is not checked.
        editor.commit();
    }

    /**
     * Returns null when no token has been stored. The expiry is handed back as seconds from now,
     * the form the authorization reply uses.
     */
    public static Oauth2AccessToken readToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = pref.getString(KEY_ACCESS_TOKEN, null);
        // Only the token decides whether anything is stored; a missing uid comes back as an empty
        // string.
        if (token == null) {
            return null;
        }
        Bundle values = new Bundle();
        values.putString(KEY_UID, pref.getString(KEY_UID, ""));
        values.putString(KEY_ACCESS_TOKEN, token);
        // The stored expiry is in absolute milliseconds. For example, an expiry that falls 600000
        // ms from now gives 600, and one already past gives a negative number.
        long expiresIn = (pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis()) / 1000;
        values.putString("expires_in", String.valueOf(expiresIn));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
