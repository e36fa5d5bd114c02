/*
 * Loads typefaces from font files in the app's assets and picks one from the text style saved in
 * the user configuration. Each getter calls Typeface.createFromAsset again, so every call builds a
 * new Typeface from the file. getTextTypeface maps the Arial, FangZheng, Holly and Microsoft modes
 * to their fonts and otherwise falls back to Typeface.DEFAULT.
 */
package cn.ralvonex.util;

import android.content.Context;
import android.graphics.Typeface;

import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.option.TextStyleModeEnum;

/**
 * 用来存储全部的字体样式
 */
public class TextStyleUtil {
    final static String tag = TextStyleUtil.class.getSimpleName();

    /**
     * 正楷体,holly.otf
     *
     * @param context
     * @return
     */
    public static Typeface getHollyStyle(Context context) {
        return android.graphics.Typeface.createFromAsset(context.getAssets(), "holly.otf");
    }

    /**
     * 粗体,bold.ttc
     *
     * @param context
     * @return
     */
    public static Typeface getBoldStyle(Context context) {
        return android.graphics.Typeface.createFromAsset(context.getAssets(), "bold.ttc");
    }

    public static Typeface getCircularBlackStyle(Context context) {
        return android.graphics.Typeface.createFromAsset(context.getAssets(),
                "circularblack.ttc");
    }

    public static Typeface getMicrosoftStyle(Context context) {
        return android.graphics.Typeface.createFromAsset(context.getAssets(), "microsoft.ttf");
    }

    public static Typeface getArialStyle(Context context) {
        return android.graphics.Typeface.createFromAsset(context.getAssets(), "Arial.ttf");

    }

    public static Typeface getFangZhengStyle(Context context) {
        return android.graphics.Typeface.createFromAsset(context.getAssets(), "fangzheng.TTF");
    }

    /**
     * 默认字体
     *
     * @param context
     * @return
     */
    public static Typeface getDefaultStyle(Context context) {
        return android.graphics.Typeface.DEFAULT;
    }

    /**
     * 获取字体
     *
     * @param pContext
     * @return
     */
    public static Typeface getTextTypeface(Context pContext) {
        // 取得存储的字体样式
        String stylemode;
        // A missing configuration or a mode that matches none of the four branches gives the
        // system default; the bold and circular black fonts cannot be chosen through this method.
        UserConfiguration userConfig = UserConfigurationUtils.getConfig(pContext);
        if (userConfig != null) {

            // Modes are compared by their getMode() string, not by enum identity.
            stylemode = userConfig.getTextStyleModeEnum().getMode();

            if (stylemode.equals(TextStyleModeEnum.Aril.getMode())) {
                return getArialStyle(pContext);
            } else if (stylemode.equals(TextStyleModeEnum.FangZheng.getMode())) {
                return getFangZhengStyle(pContext);
            } else if (stylemode.equals(TextStyleModeEnum.Holly.getMode())) {
                return getHollyStyle(pContext);
            } else if (stylemode.equals(TextStyleModeEnum.Microsoft.getMode())) {
                return getMicrosoftStyle(pContext);
            }

        }
        return getDefaultStyle(pContext);
    }

}
