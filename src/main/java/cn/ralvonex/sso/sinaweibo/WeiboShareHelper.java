/*
 * Posts a status for the account of the given token. buildParams puts the app key from
 * ShareConfig, the text and any location into WeiboParameters, and executeRequest from
 * WeiboBaseRequest sends them by POST to the statuses endpoint named after the base path.
 */
package cn.ralvonex.sso.sinaweibo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.ralvonex.sso.share2.ShareConfig;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 用授权令牌发微博：纯文字或带一张图片。
 */
public class WeiboShareHelper extends WeiboBaseRequest {

    private static final String API_BASE = "https://api.weibo.com/2/statuses/";

    public WeiboShareHelper(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    /**
     * Posts a text status. lat and lon are sent only when given.
     */
    public void update(String status, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildParams(status, lat, lon);
        executeRequest(API_BASE + "update.json", params, "POST", listener);
    }

    /**
     * Posts a status with one picture.
     */
    public void upload(String status, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildParams(status, lat, lon);
        // The picture goes as a Bitmap value under "pic"; only upload.json receives one.
        params.put("pic", bitmap);
        executeRequest(API_BASE + "upload.json", params, "POST", listener);
    }

    private WeiboParameters buildParams(String status, String lat, String lon) {
        WeiboParameters params = new WeiboParameters(ShareConfig.getConfig("SINA_WB_APPKEY"));
        params.put("status", status);
        if (!TextUtils.isEmpty(lat)) {
            params.put("lat", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            // Longitude goes under the key "long", not "lon"; null or empty coordinates are left
            // out.
            params.put("long", lon);
        }
        return params;
    }
}
