/*
 * Posts text or images through the SDK's WeiboAPI once an access token is in persistent storage.
 * setConfig reads the app key, secret and redirect URI, and authorize registers
 * TencentAuthListener, which saves the token and calls initApi on success. isReady checks storage
 * and builds the API client. It must return true before share is called, because the post methods
 * use weiboApi directly. Post results arrive later in TencentRequestCallback, which reports to
 * listener, while authorization reports to listener2.
 */
package cn.ralvonex.sso.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.model.AccountModel;

import java.util.HashMap;

public class TencentWeiboShare extends ShareHandler {

    final Context context;
    private final TencentRequestCallback requestCallback;
    String appKey;
    private String appSecret;
    String redirectUri;

    private WeiboAPI weiboApi;
    private String accessToken;
    private final String format = "json";
    private final double latitude = 0;
    private final double longitude = 0;
    /**
     * Built during construction with a reference to this instance, from which it reads context,
     * appKey, redirectUri and listener2.
     */
    OnAuthListener authListener = new TencentAuthListener(this);
    AuthListener listener2;

    public TencentWeiboShare(Context context) {
        this.context = context;
        requestCallback = new TencentRequestCallback(this);
    }

    @Override
    public void setConfig(HashMap<String, String> config) {
        super.setConfig(config);
        // Missing keys become empty strings, so later reads never see null.
        if (this.config != null) {
            appKey = config.get("APP_KEY");
            if (appKey == null) {
                appKey = "";
            }
            appSecret = config.get("APP_KEY_SEC");
            if (appSecret == null) {
                appSecret = "";
            }
            redirectUri = config.get("REDIRECT_URI");
            if (redirectUri == null) {
                redirectUri = "";
            }
        }
    }

    public void authorize() {
        // appKey must hold a decimal number, since Long.valueOf throws NumberFormatException on
        // the empty default.
        AuthHelper.register(context, Long.valueOf(appKey) , appSecret, authListener);
        AuthHelper.auth(context, "");
    }

    public boolean hasAccessToken() {
        // Storage is reread on every call, so a token saved by TencentAuthListener is picked up at
        // once; an empty stored value counts as no token.
        accessToken = Util.getSharePersistent(context, "ACCESS_TOKEN");
        return accessToken != null && !"".equals(accessToken);
    }

    final void initApi() {
        accessToken = Util.getSharePersistent(context, "ACCESS_TOKEN");
        AccountModel token = new AccountModel(accessToken);
        weiboApi = new WeiboAPI(token);
    }

    private void postText(TencentShareRequest request) {
        String text = request.text;
        weiboApi.addWeibo(context, text, format, latitude, longitude, 0, 0, requestCallback, null, 4);
    }

    private void postLocalImage(TencentShareRequest request) {
        String text = request.text;
        String imageFile = request.imagePath;
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(imageFile);
            weiboApi.addPic(context, text, format, latitude, longitude, bmp, 0, 0, requestCallback, null, 4);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(0, null);
            }
        }
    }

    private void postPictureUrl(TencentShareRequest request) {
        String text = request.text;
        String url = request.pictureUrl;
        weiboApi.addPicUrl(context, text, format, latitude, longitude, url, 0, 0, requestCallback, null, 4);
    }

    @Override
    public boolean isReady() {
        if (hasAccessToken()) {
            initApi();
            return true;
        }
        return false;
    }

    @Override
    public void share(ShareParams abstractRequest) {
        TencentShareRequest request = (TencentShareRequest) abstractRequest;
        // Type 0 posts a local image file, 1 a picture by URL and 2 plain text; any other value
        // sends nothing and calls no listener.
        switch (request.type) {
            case 0:
                postLocalImage(request);
                break;
            case 1:
                postPictureUrl(request);
                break;
            case 2:
                postText(request);
                break;
            default:
                break;
        }
    }

    @Override
    public void authorize(AuthListener authlistener) {
        listener2 = authlistener;
        authorize();
    }
}
