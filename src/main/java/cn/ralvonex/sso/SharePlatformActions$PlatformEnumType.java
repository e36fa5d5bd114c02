package cn.ralvonex.sso;

public enum SharePlatformActions$PlatformEnumType {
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

    SharePlatformActions$PlatformEnumType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public static SharePlatformActions$PlatformEnumType fromValue(final String type) {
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
