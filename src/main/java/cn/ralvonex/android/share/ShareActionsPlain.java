/*
 * Carries out shares to SMS, WeChat, QQ, Sina Weibo and QZone for a Context that is held only
 * weakly. Most platforms follow one path: a new handler from ShareClientFactory, a config map, a
 * listener, the platform's parameters filled from ShareContent, then share. For Sina,
 * onSinaWeiboShare branches on isSupported and isReady to authorize first, publish at once or open
 * ShareSinaDialog, and SinaShareLoginCallback calls back into publishToWeibo. WeChat and Sina
 * replies are routed by transaction id to listeners registered with WXEntryActivity and
 * SinaCallbackActivity.
 */
package cn.ralvonex.android.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.android.widget.ShareSinaDialog;
import cn.ralvonex.android.wxapi.WXEntryActivity;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.sso.SharePlatformActions;
import cn.ralvonex.sso.share.ShareClientFactory;
import cn.ralvonex.sso.share.ShareHandler;
import cn.ralvonex.sso.share.ShareHelper;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.sso.share.QQShareParams;
import cn.ralvonex.sso.share.QZoneShareParams;
import cn.ralvonex.sso.share.SinaShareParams;
import cn.ralvonex.sso.share.WeChatShareRequest;
import cn.ralvonex.util.PictureFileManager;
import cn.ralvonex.util.UiHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 分享接口实现
 *
 */
public class ShareActionsPlain extends SharePlatformActions {
    private final String tag = ShareActionsPlain.class.getSimpleName();
    /**
     * Weak so this object does not keep the context alive; the callback classes in this package
     * read it back through this package-private field.
     */
    final WeakReference<Context> contextRef;
    /**
     * One listener shared by every Sina publish from this instance; publishToWeibo installs it on
     * the handler and also registers it under the transaction id.
     */
    ShareListener authCallback = new SinaAuthCallback(this);

    public ShareActionsPlain(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void sendSms(String title, String text, String imageUri) {
        // Joins title and text with one space, e.g. "News" and "Body" give "News Body";
        // String.format writes a null argument as the text "null".
        String textStr = String.format("%1$s %2$s", title, text);
        ShareHelper.sendText(contextRef.get(), textStr);
    }

    @Override
    public void sendEmail(String title, String text, String imageUri) {
    }

    @Override
    public void sendTencentWeibo(String title, String text, String imageUri) {
    }

    /**
     * Bypasses the share handler and starts the WeChat timeline activity directly by explicit
     * component, sending the image as a stream.
     */
    @Override
    public void sendWxMoments(String title, String text, String imageUri) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.SEND");
        intent.setType("image/*");
        // NEW_TASK lets startActivity run from a non-Activity context, and the grant flag passes
        // read access for the stream URI to the receiving app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Title and text are concatenated with no separator, unlike sendSms, which puts a space
        // between them.
        intent.putExtra("Kdescription", title + text);
        // imageUri is taken as a local file path and wrapped in a file-scheme URI.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUri)));
        contextRef.get().startActivity(intent);
    }

    @Override
    public void sendTwitter(String title, String text, String imageUri) {
    }

    @Override
    public void sendRenren(String title, String text, String imageUri) {
    }

    /**
     * Makes a new handler for each call and sets the app id config and a QQShareCallback before
     * share, so the toast reports this share's outcome.
     */
    @Override
    public void onQqShare(ShareContent shareItem) {

        HashMap<String, String> mConfig = new HashMap<String, String>();
        mConfig.put("QQ_APP_ID", "YOUR_QQ_APP_ID");

        ShareHandler shareHandler = ShareClientFactory.getInstance().createHandler(contextRef.get(), 4);
        shareHandler.setConfig(mConfig);
        // ---- 参数配置 -----

        // 设置回调接口
        shareHandler.setListener(new QQShareCallback(this));

        // 设置分享参数
        QQShareParams shareParams = new QQShareParams();

        shareParams.reqType = 5;

        shareParams.title = shareItem.title;// 分享的标题
        shareParams.summary = shareItem.imageUrl;// 分享的内容
        shareParams.targetUrl = shareItem.text;// 点击跳转的URL
        shareParams.imageUrl = shareItem.url;
        shareHandler.share(shareParams);
    }

    @Override
    public void onSinaWeiboShare(ShareContent shareItem) {
        ShareHandler shareHandler = ShareClientFactory.getInstance().createHandler(contextRef.get(), 3);

        HashMap<String, String> mConfig = new HashMap<String, String>();
        // 填入APPKEY，并设置对应的回调地址
        mConfig.put("SINA_WB_APPKEY", "YOUR_SINA_WB_APPKEY");
        String scope="email,direct_messages_read,direct_messages_write," +
        		"friendships_groups_read,friendships_groups_write," +
        		"statuses_to_me_read,follow_app_official_microblog," +
        		"invitation_write";
        mConfig.put("SINA_WB_SCOPE", scope);
        mConfig.put("SINA_WB_APPREDIRECTURI", "http://passport.sso.example/login/sinaweibo.do");
        shareHandler.setConfig(mConfig);

        // ---- 参数配置 -----
        SinaShareLoginCallback callback = new SinaShareLoginCallback(this, shareHandler, shareItem);
        // Four cases: supported and ready authorizes first; supported and not ready publishes at
        // once; unsupported and ready also authorizes; unsupported and not ready opens
        // ShareSinaDialog with the same handler and content. The login callback does nothing on
        // success; on cancel it repeats the supported test and then publishes or opens the dialog.
        if (shareHandler.isSupported(""))
        {
            if (shareHandler.isReady()) {
                shareHandler.authorize(callback);
            } else {
                publishToWeibo(shareHandler, shareItem);
            }
        } else {
            if (shareHandler.isReady()) {
                shareHandler.authorize(callback);
            } else {
                new ShareSinaDialog(contextRef.get(), shareHandler, shareItem).show();
            }
        }

    }

    /**
     * Package-private so SinaShareLoginCallback can reach it after a cancelled login. The post
     * text is the title in 《》 brackets, then the text, then a fixed attribution suffix, e.g. title
     * "A" and text "B" give 《A》B followed by the suffix.
     */
    final void publishToWeibo(ShareHandler shareHandler, ShareContent shareItem) {
        StringBuilder sb = new StringBuilder();
        sb.append("《").append(shareItem.title).append("》").append(shareItem.text).append(" (分享自@示例资讯)");

        // The same authCallback serves as the handler listener and as the listener registered for
        // the transaction, so both routes show the same toasts.
        shareHandler.setListener(authCallback);

        SinaShareParams shareParams = new SinaShareParams();

        shareParams.description = sb.toString();// 微博的内容
        shareParams.imagePath = shareItem.url;// 微博图片

        // The transaction id has to exist before it can be registered, and registration comes
        // before share so that a reply finds its listener.
        shareParams.generateTransaction();
        SinaCallbackActivity.registerCallback(shareParams.transactionId, authCallback);
        shareHandler.share(shareParams);
    }

    /**
     * Shares to a WeChat chat only when the handler reports ready; otherwise it shows the
     * not-installed toast and sends nothing.
     */
    @Override
    public void onWxChatShare(ShareContent shareItem) {
        ShareHandler shareHandler = ShareClientFactory.getInstance().createHandler(contextRef.get(), 0);

        HashMap<String, String> mConfig = new HashMap<String, String>();

        mConfig.put("WX_APP_ID", "YOUR_WX_APP_ID");

        shareHandler.setConfig(mConfig);

        if (shareHandler.isReady()) {

            // ---- 参数配置 -----

            // 设置分享参数
            WeChatShareRequest request = new WeChatShareRequest();

            request.shareType = 0;

            request.title = shareItem.title; // 标题
            request.webpageUrl = shareItem.text; // 超链接
            request.description = shareItem.imageUrl; // 副标题
            request.imagePath = shareItem.url;
            request.mediaType = R.drawable.share_logo;
            // false here; the timeline share in ShareActionsWithStats.sendWxMoments passes true.
            request.setTimeline(false);
            // Registered under the request's transaction before share, so WXEntryActivity can
            // route the reply to WeChatShareCallback.
            WXEntryActivity.registerCallback(request.transaction, new WeChatShareCallback(this));
            shareHandler.share(request);
        } else {
            UiHelper.showToastResId(contextRef.get(), R.string.tips_sns_not_install_wx);
        }

    }

    @Override
    public void onQZoneShare(ShareContent shareItem) {
        HashMap<String, String> mConfig = new HashMap<String, String>();
        mConfig.put("QZONE_APP_ID", "YOUR_QZONE_APP_ID");

        ShareHandler shareHandler = ShareClientFactory.getInstance().createHandler(contextRef.get(), 5);
        shareHandler.setConfig(mConfig);
        // 设置回调接口
        shareHandler.setListener(new QZoneShareCallback(this));
        // ---- 参数配置 -----

        // 设置分享参数
        QZoneShareParams shareParams = new QZoneShareParams();

        shareParams.reqType = 1;

        shareParams.title = shareItem.title;// 分享标题
        shareParams.summary = shareItem.imageUrl;// 摘要
        shareParams.targetUrl = shareItem.text;// 内容跳转链接
        // QZone always gets exactly one image: the content's url when it is neither null nor
        // empty, otherwise a PNG of share_logo written by saveTempImage.
        if (!TextUtils.isEmpty(shareItem.url)) {
            shareParams.imageUrls.add(shareItem.url);
        } else {
            shareParams.imageUrls.add(ShareActionsPlain.saveTempImage(contextRef.get()));
        }

        shareHandler.share(shareParams);
    }

    /**
     * Decodes the bundled share_logo drawable and saves it as PNG through PictureFileManager,
     * returning the path that savePngBitmap gives back.
     */
    private static String saveTempImage(Context context) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
        // The name is "tmp" plus the current time in milliseconds, e.g. tmp12345, so two calls get
        // the same name only if they fall in the same millisecond.
        String path = "tmp" + System.currentTimeMillis();
        return PictureFileManager.savePngBitmap(context, b, path);

    }

}
