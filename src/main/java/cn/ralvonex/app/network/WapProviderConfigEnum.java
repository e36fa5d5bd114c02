/*
 * Maps a carrier network mode string to one of five constants and back. from compares the input
 * case-insensitively with each constant's stored text. to returns that text unchanged. Null, empty
 * or unrecognised input all give NONE, so from never returns null.
 */
package cn.ralvonex.app.network;

import android.text.TextUtils;

/**
 * Wap服务商配置类型
 *         CMWAP 中国移动CMWAP
 *         UNIWAP 中国联通
 *         CTWAP 中国电信CTWAP
 *         DRIECT 代表直连
 */
enum WapProviderConfigEnum {
    /**
     * 没有wap
     */
    NONE("NONE"),
    /**
     * 中国移动
     */
    CMWAP("CMWAP"),
    /**
     * 中国联通
     */
    UNIWAP("UNIWAP"),
    /**
     * 中国电信
     */
    CTWAP("CTWAP"),
    /**
     * 直连
     */
    DRIECT("DRIECT");

    private final String mode;

    WapProviderConfigEnum(final String mode) {
        this.mode = mode;
    }

    public static WapProviderConfigEnum from(final String mode) {
        // TextUtils.isEmpty also covers null, so a missing mode never reaches equalsIgnoreCase;
        // for example "cmwap" gives CMWAP and "4g" falls through to the final NONE.
        if (TextUtils.isEmpty(mode) || mode.equalsIgnoreCase(NONE.mode))
            return NONE;
        else if (mode.equalsIgnoreCase(CMWAP.mode))
            return CMWAP;
        else if (mode.equalsIgnoreCase(UNIWAP.mode))
            return UNIWAP;
        else if (mode.equalsIgnoreCase(CTWAP.mode))
            return CTWAP;
        else if (mode.equalsIgnoreCase(DRIECT.mode))
            return DRIECT;
        return NONE;
    }

    public String to() {
        return this.mode;
    }
}
