package cn.ralvonex.config;

import android.content.Context;

import cn.ralvonex.network.AppKeys;

import java.util.Map;

/**
 * The older stack's request headers, made by DeviceInfo.
 */
class VersionUtils {

    static Map<String, String> createHttpHeaderMapParam(Context context) {
        return DeviceInfo.buildHeaders(context);
    }

    /** Signed also with the user's check string. */
    static Map<String, String> createHttpHeaderMapParam(Context context, String userCheckString) {
        return DeviceInfo.buildFullHeaders(context, AppKeys.getSignKey(), userCheckString);
    }
}
