/*
 * Parses a JSON token reply, given either as raw text or as a parsed object, into access token,
 * refresh token, openid, scope, unionid and an absolute expiry in epoch milliseconds. Both
 * constructors delegate to updateFromJson, which can also refresh an existing instance in place.
 */
package cn.ralvonex.sso.login.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权相关
 */
public class WXAccessToken extends Entity {

    private static final long serialVersionUID = 1L;
    private String access_token;
    private long expires_time; // expires_in转化成的绝对时间
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public static final EntityParser CREATOR = new WXAccessTokenParser();

    public WXAccessToken() {
    }

    /**
     * The text is parsed before any field is touched, so malformed JSON throws before anything is
     * set.
     */
    public WXAccessToken(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        updateFromJson((jsonObject));
    }

    private WXAccessToken(JSONObject jsonObject) throws JSONException {
        updateFromJson(jsonObject);
    }

    /**
     * access_token, refresh_token and openid are required and throw JSONException when absent,
     * while scope and unionid fall back to optString's default. Fields are written in order, so a
     * failure midway leaves the earlier fields already replaced.
     */
    public void updateFromJson(JSONObject jsonObject) throws JSONException {
        access_token = jsonObject.getString("access_token");
        long expiresIn = jsonObject.optLong("expires_in", 0);
        // When expires_in is missing or not positive, expires_time keeps its earlier value: 0 on a
        // fresh object, but the old expiry when an existing instance is updated.
        if (expiresIn > 0) {
            expires_time = expiresIn * 1000 + System.currentTimeMillis();
        }
        refresh_token = jsonObject.getString("refresh_token");
        openid = jsonObject.getString("openid");
        scope = jsonObject.optString("scope");
        unionid = jsonObject.optString("unionid");
    }

    public boolean isValid() {
        return expires_time >= System.currentTimeMillis();
    }

    public String getAccessToken() {
        return access_token;
    }

    public long getExpiresTime() {
        return expires_time;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

}
