/*
 * Routes a ShareContent to one per-platform action chosen by its platformType. share checks the
 * type in a fixed chain: SINAWEIBO, WXCHAT, QZONE and QQ go to overridable hooks that receive the
 * whole ShareContent and do nothing unless a subclass overrides them, while SMS, EMAIL,
 * TENCENTWEIBO, WXMOMENTS, TWITTER and RENREN go to abstract methods that receive only title, text
 * and url. PlatformEnumType also turns stored platform text back into a constant through
 * fromValue.
 */
package cn.ralvonex.sso;

public abstract class SharePlatformActions extends SharePlatformBase {

    /**
     * Compares by identity, which is enough for enum constants; FAVORITE_TYPE and a null
     * platformType match no branch, so nothing is sent. A null shareContent throws
     * NullPointerException on the first field read, and imageUrl reaches only the four hook
     * methods.
     */
    public void share(final ShareContent shareContent) {
        if (PlatformEnumType.SMS_TYPE == shareContent.platformType) {
            sendSms(shareContent.title, shareContent.text, shareContent.url);
        } else if (PlatformEnumType.EMAIL_TYPE == shareContent.platformType) {
            sendEmail(shareContent.title, shareContent.text, shareContent.url);
        } else if (PlatformEnumType.SINAWEIBO_TYPE == shareContent.platformType) {
            onSinaWeiboShare(shareContent);
        } else if (PlatformEnumType.TENCENTWEIBO_TYPE == shareContent.platformType) {
            sendTencentWeibo(shareContent.title, shareContent.text, shareContent.url);
        } else if (PlatformEnumType.WXCHAT_TYPE == shareContent.platformType) {
            onWxChatShare(shareContent);
        } else if (PlatformEnumType.WXMOMENTS_TYPE == shareContent.platformType) {
            sendWxMoments(shareContent.title, shareContent.text, shareContent.url);
        } else if (PlatformEnumType.TWITTER_TYPE == shareContent.platformType) {
            sendTwitter(shareContent.title, shareContent.text, shareContent.url);
        } else if (PlatformEnumType.QZONE_TYPE == shareContent.platformType) {
            onQZoneShare(shareContent);
        } else if (PlatformEnumType.RENREN_TYPE == shareContent.platformType) {
            sendRenren(shareContent.title, shareContent.text, shareContent.url);
        } else if (PlatformEnumType.QQ_TYPE == shareContent.platformType) {
            onQqShare(shareContent);
        }
    }

    // 默认留空，没有实现方法
    public void onSinaWeiboShare(final ShareContent shareContent){

    }

    /**
     * Hook for WXCHAT_TYPE; it receives the whole ShareContent, imageUrl included.
     */
    public void onWxChatShare(final ShareContent shareContent){

    }

    /**
     * Hook for QZONE_TYPE; it receives the whole ShareContent, imageUrl included.
     */
    public void onQZoneShare(final ShareContent shareContent){

    }

    /**
     * Hook for QQ_TYPE; it receives the whole ShareContent, imageUrl included.
     */
    public void onQqShare(final ShareContent shareContent){

    }

    /**
     * Concrete subclasses must implement all six senders; each gets only title, text and url, so
     * imageUrl and platformType are not passed on.
     */
    public abstract void sendSms(final String shareTitle, final String shareText, final String shareUrl);

    public abstract void sendEmail(final String shareTitle, final String shareText, final String shareUrl);

    public abstract void sendTencentWeibo(final String shareTitle, final String shareText, final String shareUrl);

    public abstract void sendWxMoments(final String shareTitle, final String shareText, final String shareUrl);

    public abstract void sendTwitter(final String shareTitle, final String shareText, final String shareUrl);

    public abstract void sendRenren(final String shareTitle, final String shareText, final String shareUrl);

    /**
     * Platform identifiers paired with the lowercase text that fromValue maps back; WXMOMENTS_TYPE
     * uses "wxmoment" with no trailing s, so that exact text must be stored.
     */
    public enum PlatformEnumType {
        SMS_TYPE("sms"),
        EMAIL_TYPE("email"),
        SINAWEIBO_TYPE("sinaweibo"),
        TENCENTWEIBO_TYPE("tencentweibo"),
        WXCHAT_TYPE("wxchat"),
        WXMOMENTS_TYPE("wxmoment"),
        QZONE_TYPE("qzone"),
        RENREN_TYPE("renren"),
        QQ_TYPE("qq"),
        TWITTER_TYPE("twitter"),
        FAVORITE_TYPE("favorite");

        private final String mValue;

        PlatformEnumType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * Exact, case-sensitive match: "qq" gives QQ_TYPE, while "QQ", null or unknown text throws
         * IllegalArgumentException; null does not fail earlier because each check calls equals on
         * the constant's value, not on the argument.
         */
        public static PlatformEnumType fromValue(final String type) {
            if (SMS_TYPE.getValue().equals(type)) {
                return SMS_TYPE;
            } else if (EMAIL_TYPE.getValue().equals(type)) {
                return EMAIL_TYPE;
            } else if (SINAWEIBO_TYPE.getValue().equals(type)) {
                return SINAWEIBO_TYPE;
            } else if (TENCENTWEIBO_TYPE.getValue().equals(type)) {
                return TENCENTWEIBO_TYPE;
            } else if (WXCHAT_TYPE.getValue().equals(type)) {
                return WXCHAT_TYPE;
            } else if (WXMOMENTS_TYPE.getValue().equals(type)) {
                return WXMOMENTS_TYPE;
            } else if (QZONE_TYPE.getValue().equals(type)) {
                return QZONE_TYPE;
            } else if (RENREN_TYPE.getValue().equals(type)) {
                return RENREN_TYPE;
            } else if (QQ_TYPE.getValue().equals(type)) {
                return QQ_TYPE;
            } else if (TWITTER_TYPE.getValue().equals(type)) {
                return TWITTER_TYPE;
            } else if (FAVORITE_TYPE.getValue().equals(type)) {
                return FAVORITE_TYPE;
            } else {
                throw new IllegalArgumentException();
            }
        }
    }
}
