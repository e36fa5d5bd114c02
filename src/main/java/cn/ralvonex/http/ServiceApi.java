/*
 * Builds the feedback and logging URLs against the configured base URL and sends them through
 * ApiClient.requestWithCookie with a null parser, so a successful result carries the raw data
 * JSONObject. isOfflineReading reports an offline-reading event through sendLog and turns the
 * result into a boolean.
 */
package cn.ralvonex.http;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.util.StringUtils;
import cn.ralvonex.util.UrlCodec;

import java.util.HashMap;
import java.util.Map;

public class ServiceApi {
    public static ApiResult submitFeedback(Context context, String contact, String content, String type, String userName, String accessToken) {
        final String url = SettingsCache.getConfig(context).getBaseUrl() + "service/recomStand";
        StringBuilder sb = new StringBuilder(url);
        Map<String, String> params = new HashMap<String, String>();
        sb.append("?contact=").append(UrlCodec.urlEncode(contact));
        sb.append("&content=").append(UrlCodec.urlEncode(content));
        sb.append("&type=");
        // An empty type defaults to "experience"; a given type is appended without encoding,
        // unlike contact, content and userName.
        if (StringUtils.isEmpty(type)) {
            sb.append("experience");
        } else {
            sb.append(type);
        }
        if (!StringUtils.isEmpty(userName)) {
            sb.append("&userName=").append(UrlCodec.urlEncode(userName));
        }
        // The access token goes in as the cookie, so requestWithCookie adds it to both the empty
        // params map and the headers.
        return ApiClient.requestWithCookie(context, sb.toString(), accessToken, params, null);
    }

    public static ApiResult sendLog(Context context, String parameter) {
        final String url = SettingsCache.getConfig(context).getBaseUrl() + "android/log";
        StringBuilder sb = new StringBuilder(url);
        Map<String, String> params = new HashMap<String, String>();
        // parameter is appended right after the path, so it must carry its own "?" and encoding,
        // as isOfflineReading's does.
        return ApiClient.requestWithCookie(context, sb.append(parameter).toString(), null, params, null);
    }

    public static boolean isOfflineReading(Context context, String type, String url) {
        // type is appended as given, without encoding; url is encoded.
        String parameter = "?url=/v/forumStand/offline/reading&type=DL&t=" + type + "&typeurl=" + UrlCodec.urlEncode(url);
        final ApiResult apiResult = sendLog(context, parameter);
        // Returns true only for a non-null result whose isSuccess holds; network and parse errors
        // give false.
        return apiResult != null && apiResult.isSuccess();
    }
}
