/*
 * Performs the same platform shares as ShareActionsPlain for a weakly held Context, and also
 * records an analytics click event and a debug log at the start of each WeChat, QQ, Sina and QZone
 * share. The QQ and WeChat moments callbacks record the matching success events. Each share builds
 * a new handler from ShareClientFactory, sets a config map, attaches or registers a listener and
 * then calls share. WeChat moments go through the handler as a timeline request, QQ falls back to
 * a saved default image, and SinaWeiboLoginCallback calls back into publishToWeibo.
 */
package cn.ralvonex.android.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.android.widget.ShareSinaDialog;
import cn.ralvonex.android.wxapi.WXEntryActivity;
import cn.ralvonex.log.Logger;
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

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 分享接口实现
 *
 */
public class ShareActionsWithStats extends SharePlatformActions {
    /**
     * Package-private so the callback classes can log under the same tag.
     */
    final String tag = ShareActionsWithStats.class.getSimpleName();
    final WeakReference<Context> contextRef;
    /**
     * One listener shared by every Sina publish from this instance; publishToWeibo sets it on the
     * handler and registers it under the transaction id.
     */
    ShareListener authCallback = new SinaAuthCallbackWithStats(this);

    public ShareActionsWithStats(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void sendSms(String title, String text, String imageUri) {
        // Joins title and text with one space, e.g. "News" and "Body" give "News Body".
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
     * Records the click, then sends a timeline request through the handler rather than a direct
     * intent.
     */
    @Override
    public void sendWxMoments(String title, String text, String imageUri) {
        MobclickAgent.onEvent(contextRef.get(), "ShareWxcommentClick");
        Logger.debug(tag, "zzzz wxMoments share");
        ShareHandler shareHandler = ShareClientFactory.getInstance().createHandler(contextRef.get(), 0);

        HashMap<String, String> mConfig = new HashMap<String, String>();
        mConfig.put("WX_APP_ID", "YOUR_WX_APP_ID");
        shareHandler.setConfig(mConfig);
        // Only the not-ready branch acts: it shows the not-installed toast and returns before any
        // request or callback is created, so a ready handler falls through.
        if (shareHandler.isReady()) {
        } else {
            UiHelper.showToastResId(contextRef.get(), R.string.tips_sns_not_install_wx);
            return;
        }
        WeChatShareRequest request = new WeChatShareRequest();

        request.shareType = 1;
        // Here imagePath takes the caller's imageUri string as given, and no description is set.
        request.imagePath = imageUri;
        request.title = title; // 标题
        request.webpageUrl = text; // 超链接
        request.mediaType = R.drawable.share_logo;
        // true marks a timeline share; the chat share in onWxChatShare passes false.
        request.setTimeline(true);
        // WeChatMomentsShareCallback records the success event for this transaction; it must be
        // registered before share so the reply can find it.
        WXEntryActivity.registerCallback(request.transaction, new WeChatMomentsShareCallback(this));
        shareHandler.share(request);
    }

    @Override
    public void sendTwitter(String title, String text, String imageUri) {
    }

    @Override
    public void sendRenren(String title, String text, String imageUri) {
    }

    @Override
    public void onQqShare(ShareContent shareItem) {
        // The click is counted before any check, so it is recorded even if the share later fails.
        MobclickAgent.onEvent(contextRef.get(), "ShareQqClick");
        Logger.debug(tag, "zzzz qq share");
        HashMap<String, String> mConfig = new HashMap<String, String>();
        mConfig.put("QQ_APP_ID", "YOUR_QQ_APP_ID");

        ShareHandler shareHandler = ShareClientFactory.getInstance().createHandler(contextRef.get(), 4);
        shareHandler.setConfig(mConfig);

        // ---- 参数配置 -----

        // 设置回调接口
        shareHandler.setListener(new QQShareCallbackWithStats(this));

        // 设置分享参数
        QQShareParams shareParams = new QQShareParams();

        shareParams.reqType = 1;

        shareParams.title = shareItem.title;// 分享的标题
        shareParams.summary = shareItem.imageUrl;// 分享的内容
        shareParams.targetUrl = shareItem.text;// 点击跳转的URL
        shareParams.imageUrl = shareItem.url;

        // With no image in the content (null or empty), a PNG of share_logo is saved so that QQ
        // always receives an image path.
        if (TextUtils.isEmpty(shareParams.imageUrl)) {//添加默认图

            shareParams.imageUrl = ShareActionsWithStats.saveTempImage(contextRef.get());
        }

        shareHandler.share(shareParams);
    }

    @Override
    public void onSinaWeiboShare(ShareContent shareItem) {
        // Counts the click, then follows the same four-way isSupported and isReady branch as
        // ShareActionsPlain.onSinaWeiboShare.
        MobclickAgent.onEvent(contextRef.get(), "ShareSinaClick");
        Logger.debug(tag, "zzzz weibo share");

        ShareHandler shareHandler = ShareClientFactory.getInstance().createHandler(contextRef.get(), 3);

        HashMap<String, String> mConfig = new HashMap<String, String>();
        // 填入APPKEY，并设置对应的回调地址
        mConfig.put("SINA_WB_APPKEY", "YOUR_SINA_WB_APPKEY");
        String scope="email,direct_messages_read,direct_messages_write," +
        		"friendships_groups_read,friendships_groups_write," +
        		"statuses_to_me_read,follow_app_official_microblog," +
        		"invitation_write";
        mConfig.put("SINA_WB_SCOPE",scope);
        mConfig.put("SINA_WB_APPREDIRECTURI","http://passport.sso.example/login/sinaweibo.do");
        shareHandler.setConfig(mConfig);

        // ---- 参数配置 -----
        SinaWeiboLoginCallback callback = new SinaWeiboLoginCallback(this, shareHandler, shareItem);

        if (shareHandler.isSupported(""))
        {
            if (shareHandler.isReady()) {
                shareHandler.authorize(callback);
            } else {
                // Passes imageUrl as the last string; publishToWeibo puts it into the text only in
                // the saver-title case.
                publishToWeibo(shareHandler, shareItem.title, shareItem.text, shareItem.imageUrl);
            }
        } else {
            if (shareHandler.isReady()) {
                shareHandler.authorize(callback);
            } else {
                ShareSinaDialog dialog = new ShareSinaDialog(contextRef.get(), shareHandler, shareItem);
                dialog.show();
            }
        }

    }

    /**
     * Takes plain strings so SinaWeiboLoginCallback can pass the ShareContent fields in. The
     * default text is the title in 《》, then the content, then the attribution suffix.
     */
    final void publishToWeibo(ShareHandler shareHandler, String title, String content, String imageUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("《").append(title).append("》").append(content).append(" (分享自@示例资讯)");

        // length() > 5 guarantees at least six characters, so substring(0, 6) stays in range; e.g.
        // an 8-character title compares its first six characters with the saver string.
        if (!TextUtils.isEmpty(title) && title.length() > 5
                && title.substring(0, 6).equals(contextRef.get().getResources().getString(R.string.saver))) {
            // Clears the builder so the default text is replaced completely. The new text is the
            // title, a space, imageUrl, the content and the suffix, without brackets.
            sb.delete(0, sb.length());
            sb.append(title).append(" ").append(imageUrl).append(content).append(" (分享自@示例资讯)");
        }

        shareHandler.setListener(authCallback);

        SinaShareParams shareParams = new SinaShareParams();
        // No imagePath is set, unlike ShareActionsPlain.publishToWeibo; an image appears only as
        // text through imageUrl in the saver case.
        shareParams.description = sb.toString();// 微博的内容

        // The id must exist before registration, and registration comes before share so that the
        // reply reaches authCallback.
        shareParams.generateTransaction();
        SinaCallbackActivity.registerCallback(shareParams.transactionId, authCallback);
        shareHandler.share(shareParams);

    }

    @Override
    public void onWxChatShare(ShareContent shareItem) {
        // Counts the click, then shares to a chat only if the handler is ready; otherwise it shows
        // the not-installed toast and returns.
        MobclickAgent.onEvent(contextRef.get(), "ShareWxchatClick");
        Logger.debug(tag, "zzzz wxChat 2 share");
        ShareHandler shareHandler = ShareClientFactory.getInstance().createHandler(contextRef.get(), 0);

        HashMap<String, String> mConfig = new HashMap<String, String>();
        mConfig.put("WX_APP_ID", "YOUR_WX_APP_ID");
        shareHandler.setConfig(mConfig);

        if (shareHandler.isReady()) {
        } else {
            UiHelper.showToastResId(contextRef.get(), R.string.tips_sns_not_install_wx);
            return;
        }

        WeChatShareRequest request = new WeChatShareRequest();

        request.shareType = 1;
        request.title = shareItem.title; // 标题
        request.webpageUrl = shareItem.text; // 超链接
        request.description = shareItem.imageUrl; // 副标题
        request.imagePath = shareItem.url;
        request.mediaType = R.drawable.share_logo;
        request.setTimeline(false);
        // WeChatShareListener is registered under this request's transaction before share.
        WXEntryActivity.registerCallback(request.transaction, new WeChatShareListener(this));
        shareHandler.share(request);
    }

    @Override
    public void onQZoneShare(ShareContent shareItem) {
        // Counts the click, then shares with a QZoneShareListener attached to the handler.
        MobclickAgent.onEvent(contextRef.get(), "ShareQzoneClick");
        Logger.debug(tag, "zzzz QZone share");
        HashMap<String, String> mConfig = new HashMap<String, String>();
        mConfig.put("QZONE_APP_ID", "YOUR_QZONE_APP_ID");

        ShareHandler shareHandler = ShareClientFactory.getInstance().createHandler(contextRef.get(), 5);
        shareHandler.setConfig(mConfig);
        // 设置回调接口
        shareHandler.setListener(new QZoneShareListener(this));
        // ---- 参数配置 -----

        // 设置分享参数
        QZoneShareParams shareParams = new QZoneShareParams();

        shareParams.reqType = 1;

        shareParams.title = shareItem.title;// 分享标题
        shareParams.summary = shareItem.imageUrl;// 摘要
        shareParams.targetUrl = shareItem.text;// 内容跳转链接
        // Exactly one image is added: the content's url when it is neither null nor empty,
        // otherwise a saved PNG of share_logo.
        if (!TextUtils.isEmpty(shareItem.url)) {
            shareParams.imageUrls.add(shareItem.url);
        } else {

            shareParams.imageUrls.add(ShareActionsWithStats.saveTempImage(contextRef.get()));
        }

        shareHandler.share(shareParams);
    }

    /**
     * Saves the share_logo drawable as a PNG named "tmp" plus the current milliseconds, e.g.
     * tmp12345, and returns the path from savePngBitmap.
     */
    private static String saveTempImage(Context context) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
        String path = "tmp" + System.currentTimeMillis();
        return PictureFileManager.savePngBitmap(context, b, path);

    }

}
