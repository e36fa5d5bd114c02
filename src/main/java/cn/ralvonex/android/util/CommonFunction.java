/*
 * Two helpers: one tests whether a URL contains either of two image-host patterns, the other
 * decides from the user configuration and the hour whether shake is enabled.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共方法
 */
public class CommonFunction {

    /**
     * 是否天涯图片
     *
     * @param uri
     * @return
     */
    public static boolean isRalvonexPhoto(String uri) {
        boolean isHasPhtoUrl = false;
        if (!TextUtils.isEmpty(uri)) {
            // \d{0,2} allows zero to two digits, so img., img1. and img12. match but img123. does
            // not; find() matches anywhere in the string, ignoring case.
            Pattern pPhoto = Pattern.compile(
                    "http://img\\d{0,2}\\.tianya\\.cn/", Pattern.CASE_INSENSITIVE);
            Pattern pLaiba = Pattern.compile(
                    "http://img\\d{0,2}\\.laibafile\\.cn/", Pattern.CASE_INSENSITIVE);

            Matcher mPhoto = pPhoto.matcher(uri);
            if (mPhoto.find()) {
                isHasPhtoUrl = true;
            } else {
                Matcher mLaiba = pLaiba.matcher(uri);
                if (mLaiba.find()) {
                    isHasPhtoUrl = true;
                }
            }
        }
        return isHasPhtoUrl;
    }


    // 判断白天黑夜模式,是否要开启摇一摇功能
    public static boolean isOpenShake(Context context) {
        RalvonexUserConfiguration configuration = (RalvonexUserConfiguration) UserConfigurationUtils.getConfig(context);
        // "close" always disables shake, "innight" limits it to night hours, and any other value
        // enables it.
        if (configuration.getNightModeAllow().equals("close")) {
            return false;
        }
        if (configuration.getNightModeAllow().equals("innight")) {
            Date currentTime = new Date();
            // With getHours() in local time, hours 2 to 21 return false, while 22, 23, 0 and 1
            // fall through to true.
            if (currentTime.getHours() < 22 && currentTime.getHours() > 1) {
                return false;
            }
        }
        return true;
    }

}
