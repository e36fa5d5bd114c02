/*
 * Builds a token record from a JSON reply. It turns the reply's relative lifetime in seconds into
 * an absolute expiry in epoch milliseconds, which later calls compare against the current clock.
 */
package cn.ralvonex.sso.login.bo;

import cn.ralvonex.bo.Entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ授权相关
 */
public class QQAccessToken extends Entity {

    private static final long serialVersionUID = 1L;
    final static String TAG = QQAccessToken.class.getSimpleName();

    private long expires_time;
    private String openid;
    private String access_token;

    public QQAccessToken() {
    }

    public QQAccessToken(JSONObject jsonObject) throws JSONException {
        // A missing or non-positive expires_in leaves expires_time at 0, so isValid is false at
        // once. Example: expires_in 7200 read at clock 1,000,000 ms gives 7,200,000 + 1,000,000 =
        // 8,200,000.
        long expiresIn = jsonObject.optLong("expires_in", 0);
        if (expiresIn > 0) {
            expires_time = expiresIn * 1000 + System.currentTimeMillis();
        }
        // getString throws JSONException when openid or access_token is absent, so the constructor
        // fails instead of building a partial token.
        openid = jsonObject.getString("openid");
        access_token = jsonObject.getString("access_token");
    }

    public boolean isValid() {
        // The token expires with no change to its state, because the result depends on the clock
        // at each call.
        return expires_time >= System.currentTimeMillis();
    }

    public long getExpiresIn() {
        // Integer division truncates toward zero, and the result turns negative once the expiry
        // has passed.
        return (expires_time - System.currentTimeMillis()) / 1000;
    }

    public long getExpiresTime() {
        return expires_time;
    }

    public void setExpiresTime(long expires_time) {
        this.expires_time = expires_time;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }
}
