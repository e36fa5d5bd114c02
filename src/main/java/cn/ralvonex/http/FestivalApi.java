/*
 * Requests the splash plan for a screen size, such as resolution=1080x1920, and parses it with
 * SplashPlan.CREATOR through ApiClient.requestItem.
 */
package cn.ralvonex.http;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.config.SettingsCache;

public class FestivalApi {
    public static ApiResult getFestivalStand(Context context, int width, int height) {
        String url = SettingsCache.getConfig(context).getBaseUrl() + "mobileFestival/festivalStand";
        StringBuilder sb = new StringBuilder(url);
        sb.append("?resolution=").append(width);
        sb.append("x").append(height);
       return  ApiClient.requestItem(context, sb.toString(), SplashPlan.CREATOR);
    }
}
