/*
 * Shares to Sina Weibo by one of two routes. When the Weibo app is installed, share builds a
 * WeiboMultiMessage or WeiboMessage from the stored params and sends it to the app through
 * IWeiboShareAPI; otherwise it reads the saved OAuth token and posts text or an image through
 * WeiboShareHelper, whose results return through a SinaRequestListener. The app key comes from the
 * static ShareConfig, which setConfig updates before rebuilding the API object. authorize does not
 * share; it records the AuthListener in ShareConfig and opens SinaWBAuthActivity.
 */
package cn.ralvonex.sso.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.ralvonex.log.Logger;
import cn.ralvonex.sso.SinaWBAuthActivity;
import cn.ralvonex.sso.share2.ImageCompressor;
import cn.ralvonex.sso.share2.SinaTokenStore;
import cn.ralvonex.sso.share2.ShareConfig;
import cn.ralvonex.sso.sinaweibo.WeiboShareHelper;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.Utility;

import java.util.HashMap;

/**
 * 集成了新浪官方分享SDK的分享实现.
 */
public class SinaWeiboShareHandler extends ShareHandler {

    private final Context context;
    private IWeiboShareAPI weiboApi = null;
    /**
     * Written by share and read by sendMultiMessage and sendSingleMessage through dispatchShare,
     * so those builders depend on share having run first.
     */
    private SinaShareParams params;
    private WeiboShareHelper weiboHelper;
    private Oauth2AccessToken accessToken; //令牌
    /**
     * One instance serves every REST call and reads handler.listener when the call returns.
     */
    private final RequestListener requestListener = new SinaRequestListener(this);

    public SinaWeiboShareHandler(Context app) {
        this.context = app;
        // Uses whatever app key ShareConfig holds at construction; setConfig replaces this object
        // once a new key is stored.
        weiboApi = WeiboShareSDK.createWeiboAPI(context, ShareConfig.getConfig("SINA_WB_APPKEY"));
    }


    @Override
    public void setConfig(HashMap<String, String> config) {
        super.setConfig(config);
        // The config goes into ShareConfig before the API is rebuilt, so the rebuilt object picks
        // up the new key.
        ShareConfig.getInstance().setConfig(config);
        weiboApi = WeiboShareSDK.createWeiboAPI(context, ShareConfig.getConfig("SINA_WB_APPKEY"));
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        // When the app is installed the method registers it with the API and returns false.
        boolean isInstalled = weiboApi.isWeiboAppInstalled();

        if (!isInstalled) {
            // Reloads the cached token from storage on each check.
            accessToken = SinaTokenStore.readToken(context);
            if (accessToken == null || accessToken.getExpiresTime() < System.currentTimeMillis()) {
                isReady = true;
            } else {
                logMessage("mAccessToken is valid");
            }
        } else {
            weiboApi.registerApp();
        }
        return isReady;
    }

    @Override
    public boolean isSupported(String s) {
        // The package name argument is ignored; support means only that the Weibo app is
        // installed.
        boolean isInstalled = weiboApi.isWeiboAppInstalled();
        return isInstalled;
    }


    @Override
    public void authorize(AuthListener listener) {
        // Mode 0 marks an authorization; share sets it back to 1.
        this.mode = 0;
        logMessage("anthorize");
        // The listener is kept in ShareConfig rather than on this handler, where the auth activity
        // can reach it.
        ShareConfig.getInstance().setCallback(listener);
        Intent intent = new Intent(context, SinaWBAuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void share(ShareParams p) {
        if (!(p instanceof SinaShareParams)) {
            Logger.e("ShareSinaWeibo", "shareParams must is SharMediaParams");
            return;
        }
        this.mode = 1;
        logMessage("share");
        params = (SinaShareParams) p;
        if (!weiboApi.isWeiboAppInstalled()) {
            // The REST route reads the token fresh on each share and builds a new helper with it.
            accessToken = SinaTokenStore.readToken(context);
            weiboHelper = new WeiboShareHelper(accessToken);
            // Image-only params upload the local image; anything else posts text alone, so an
            // image with a target url goes out without the image on this route.
            if (params.isImageOnly()) {
                sendImageShare(params);
            } else {
                sendWebShare(params);
            }
        } else {
            // Music, video and voice are always false from here, so the media object can only be a
            // webpage.
            dispatchShare(params.hasTitle(),
                    params.isImageOnly(),
                    params.hasTargetUrl(),
                    false,
                    false,
                    false);
        }
    }

    private void sendWebShare(SinaShareParams params) {
        StringBuilder text = new StringBuilder();
        if (params.hasTitle()) {
            text.append(params.title);
        }

        if (params.hasTargetUrl()) {
            text.append(" ");
            text.append(params.targetUrl);
        }

        weiboHelper.update(text.toString(), null, null, requestListener);
    }

    private void sendImageShare(SinaShareParams params) {
        StringBuilder text = new StringBuilder();
        if (params.hasTitle()) {
            text.append(params.title);
        }

        if (params.hasTargetUrl()) {
            text.append(" ");
            text.append(params.targetUrl);
        }
        // If loading the image or starting the upload fails, the error goes to the request
        // listener.
        try{
            Bitmap mBitmap = ImageCompressor.loadBitmap(params.imagePath);
            weiboHelper.upload(text.toString(), mBitmap, null, null, requestListener);
        }catch (Exception e){
            // The failure is fed to the same listener as a WeiboException, so it reaches the
            // ShareListener like any other Weibo error.
            requestListener.onWeiboException(new WeiboException(e.toString()));
        }
    }

    private WebpageObject buildWebpage(SinaShareParams params) {
        WebpageObject o = new WebpageObject();
        o.identify = Utility.generateGUID();
        o.title = params.title;
        o.description = params.description;

        // Any decode or scaling failure is swallowed, leaving the webpage without a thumbnail.
        try {
            if (!TextUtils.isEmpty(params.imagePath)) {
                // The thumbnail is forced to 150 by 150 whatever the source's aspect ratio, and
                // the full bitmap is recycled once scaled.
                Bitmap bmp = BitmapFactory.decodeFile(params.imagePath);

                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                bmp.recycle();
                o.setThumbImage(thumbBmp);
            } else {
                // Without a local image the thumbnail comes from the resource id in the params.
                o.setThumbImage(BitmapFactory.decodeResource(context.getResources(), params.defaultImageResId));
            }
        } catch (Exception e) {
            // ignore.
        }
        o.actionUrl = params.targetUrl;
        o.defaultText = "示例论坛";
        return o;
    }

    private TextObject buildText(SinaShareParams params) {
        TextObject o = new TextObject();
        o.text = params.title;
        return o;

    }

    private ImageObject buildImage(SinaShareParams params) {

        ImageObject o = new ImageObject();
        try {
            // If loading fails the ImageObject is returned with no image data.
            Bitmap mBitmap = ImageCompressor.loadBitmap(params.imagePath);
            o.setImageObject(mBitmap);
        } catch (Exception e) {
            // ignore.
        }
        return o;
    }

    private MusicObject buildMusic(SinaShareParams params) {
        return new MusicObject();

    }

    /**
     * Only the id, title and description are set.
     */
    private VideoObject buildVideo(SinaShareParams params) {
        VideoObject o = new VideoObject();
        o.identify = Utility.generateGUID();
        o.title = params.title;
        o.description = params.description;
        return o;
    }

    private VoiceObject buildVoice(SinaShareParams params) {
        return new VoiceObject();
    }

    /**
     * Logs at error level for every message, under the ShareSinaWeibo tag.
     */
    void logMessage(String msg) {
        Logger.e("ShareSinaWeibo", msg);
    }

    private void dispatchShare(boolean hasTitle,
                               boolean isImageOnly,
                               boolean hasTarget,
                               boolean isMusic,
                               boolean isVideo,
                               boolean isVoice) {

        // If the installed app does not support the API, nothing is sent and no listener is
        // called.
        if (weiboApi.isWeiboAppSupportAPI()) {
            int supportApi = weiboApi.getWeiboAppSupportAPI();
            // Apps reporting 10351 or higher get the multi-message request; e.g. 10350 falls back
            // to the single-message one, which has no voice slot.
            if (supportApi >= 10351) {
                sendMultiMessage(hasTitle, isImageOnly, hasTarget, isMusic, isVideo, isVoice);
            } else {
                sendSingleMessage(hasTitle, isImageOnly, hasTarget, isMusic, isVideo);
            }
        }
    }

    /**
     * 发送一条含有图片（Image）或音乐（Music）或视频（Video）或网页（Webpage）的复合消息。
     */
    private void sendMultiMessage(boolean hasTitle,
                                  boolean isImageOnly,
                                  boolean hasTarget,
                                  boolean isMusic,
                                  boolean isVideo,
                                  boolean isVoice) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Text, image and media are separate slots here, so a title and an image both go out;
        // among the media flags the last true one wins.
        if (hasTitle) {
            weiboMessage.textObject = buildText(params);
        }

        if (isImageOnly) {
            weiboMessage.imageObject = buildImage(params);
        }

        if (hasTarget) {
            weiboMessage.mediaObject = buildWebpage(params);
        }

        if (isMusic) {
            weiboMessage.mediaObject = buildMusic(params);
        }

        if (isVideo) {
            weiboMessage.mediaObject = buildVideo(params);
        }

        if (isVoice) {
            weiboMessage.mediaObject = buildVoice(params);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        if (TextUtils.isEmpty(params.transactionId)) {
            // An id is generated only when missing, so resharing the same params object reuses its
            // transaction id.
            params.generateTransaction();
        }
        request.transaction = params.transactionId;
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboApi.sendRequest(request);
    }

    /**
     * 因版本而异的方法.
     */
    private void sendSingleMessage(boolean hasTitle,
                                   boolean isImageOnly,
                                   boolean hasTarget,
                                   boolean isMusic,
                                   boolean isVideo) {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // WeiboMessage has one slot, so each later true flag overwrites the earlier object; e.g. a
        // title with a target url sends only the webpage, and a title with an image-only share
        // sends only the image.
        if (hasTitle) {
            weiboMessage.mediaObject = buildText(params);
        }

        if (isImageOnly) {
            weiboMessage.mediaObject = buildImage(params);
        }

        if (hasTarget) {
            weiboMessage.mediaObject = buildWebpage(params);
        }

        if (isMusic) {
            weiboMessage.mediaObject = buildMusic(params);
        }

        if (isVideo) {
            weiboMessage.mediaObject = buildVideo(params);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        if (TextUtils.isEmpty(params.transactionId)) {
            params.generateTransaction();
        }
        request.transaction = params.transactionId;
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboApi.sendRequest(request);
    }

}
