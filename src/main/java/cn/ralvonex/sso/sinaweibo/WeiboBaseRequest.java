/*
 * Base for API calls that share one OAuth2 token. Subclasses pass a URL, parameters, HTTP method
 * and listener to executeRequest, which adds the token as access_token and runs the call
 * asynchronously.
 */
package cn.ralvonex.sso.sinaweibo;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class WeiboBaseRequest {
    protected Oauth2AccessToken accessToken;

    private static final String TAG = WeiboBaseRequest.class.getName();

    public WeiboBaseRequest(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    protected void executeRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // A missing argument is only logged, and the listener is never called, so the caller gets
        // no callback in that case.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod)
                || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }

        params.put("access_token", accessToken.getToken());
        AsyncWeiboRunner.requestAsync(url, params, httpMethod, listener);
    }
}
