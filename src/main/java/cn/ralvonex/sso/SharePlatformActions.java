package cn.ralvonex.sso;

public abstract class SharePlatformActions extends SharePlatformBase {

    public void share(final ShareContent shareContent) {
        if (SharePlatformActions$PlatformEnumType.SMS_TYPE == shareContent.platformType) {
            sendSms(shareContent.title, shareContent.text, shareContent.url);
        } else if (SharePlatformActions$PlatformEnumType.EMAIL_TYPE == shareContent.platformType) {
            sendEmail(shareContent.title, shareContent.text, shareContent.url);
        } else if (SharePlatformActions$PlatformEnumType.SINAWEIBO_TYPE == shareContent.platformType) {
            onSinaWeiboShare(shareContent);
        } else if (SharePlatformActions$PlatformEnumType.TENCENTWEIBO_TYPE == shareContent.platformType) {
            sendTencentWeibo(shareContent.title, shareContent.text, shareContent.url);
        } else if (SharePlatformActions$PlatformEnumType.WXCHAT_TYPE == shareContent.platformType) {
            onWxChatShare(shareContent);
        } else if (SharePlatformActions$PlatformEnumType.WXMOMENTS_TYPE == shareContent.platformType) {
            sendWxMoments(shareContent.title, shareContent.text, shareContent.url);
        } else if (SharePlatformActions$PlatformEnumType.TWITTER_TYPE == shareContent.platformType) {
            sendTwitter(shareContent.title, shareContent.text, shareContent.url);
        } else if (SharePlatformActions$PlatformEnumType.QZONE_TYPE == shareContent.platformType) {
            onQZoneShare(shareContent);
        } else if (SharePlatformActions$PlatformEnumType.RENREN_TYPE == shareContent.platformType) {
            sendRenren(shareContent.title, shareContent.text, shareContent.url);
        } else if (SharePlatformActions$PlatformEnumType.QQ_TYPE == shareContent.platformType) {
            onQqShare(shareContent);
        }
    }

    // 默认留空，没有实现方法
    public void onSinaWeiboShare(final ShareContent shareContent){

    }

    public void onWxChatShare(final ShareContent shareContent){

    }

    public void onQZoneShare(final ShareContent shareContent){

    }

    public void onQqShare(final ShareContent shareContent){

    }

    public abstract void sendSms(final String shareTitle, final String shareText, final String shareUrl);

    public abstract void sendEmail(final String shareTitle, final String shareText, final String shareUrl);

    public abstract void sendTencentWeibo(final String shareTitle, final String shareText, final String shareUrl);

    public abstract void sendWxMoments(final String shareTitle, final String shareText, final String shareUrl);

    public abstract void sendTwitter(final String shareTitle, final String shareText, final String shareUrl);

    public abstract void sendRenren(final String shareTitle, final String shareText, final String shareUrl);

}
