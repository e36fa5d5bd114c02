package cn.ralvonex.android.util;

import android.content.Context;
import cn.ralvonex.android.R;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.config.SettingsManager;

/**
 * 按日间/夜间模式选择资源的工具
 */
public class ThemeResources {
    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource1(Context context) {
        // The cast assumes SettingsManager returns an AdSwitches. Any other settings type throws
        // ClassCastException here. Null passes the cast and is handled on the next line. This
        // class keeps no copy of the settings, so every call reads the current mode again.
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Null settings count as day mode, so the second id is the default. themeResourceForFlag3
        // and themeResource125 return this same pair. Change all three together, or the same view
        // can differ depending on which method set it.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_888888 : R.color.color_000000;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource2(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Reverse of themeResource85 for day mode: the id used here for night is the day id there.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_333333;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag3(boolean flag) {
        // Flag variants take the mode from the caller and skip the settings lookup; true means
        // night. This pair matches themeResource37, with the branch order written the other way
        // round.
        return flag ? R.color.color_888888 : R.color.color_000000;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource4(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_666666 : R.color.color_999999;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource5(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // themeResource114 uses this same pair. themeResource11 and themeResource126 use the same
        // two ids with day and night swapped.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_444444;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource6(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as themeResource12 and themeResource65.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5f5f5f : R.color.color_666666;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource7(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_991b33 : R.color.color_ff2d55;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource8(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as themeResource122 and themeResource129.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_026592 : R.color.color_03a9f4;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag9(boolean flag) {
        // true returns the night-side id. Same pair as themeResourceForFlag68 and themeResource67.
        return flag ? R.color.color_2a2a2a : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource10(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as themeResource13.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5c5c5c : R.color.color_666666;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource11(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same two ids as themeResource5 with day and night swapped. themeResource126 is identical
        // to this method.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_444444 : R.color.color_999999;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource12(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5f5f5f : R.color.color_666666;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource13(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5c5c5c : R.color.color_666666;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource14(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as themeResource41 and themeResource123.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag15(boolean flag) {
        // Same pair as themeResourceForFlag66. themeColor107 and themeColor113 resolve these two
        // ids in the same order.
        return flag ? R.color.color_444444 : R.color.color_aaaaaa;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource16(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same night id as themeResource17; only the day id differs.
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listitem_bg_night : R.drawable.listitem_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource17(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listitem_bg_night : R.drawable.notecontent_listitem_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource18(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as themeResource20.
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listitem_title_bg_night : R.drawable.listitem_title_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource19(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listitem_search_item_bg_night : R.drawable.listitem_search_item_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource20(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listitem_title_bg_night : R.drawable.listitem_title_bg;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag21(boolean flag) {
        // Flag counterpart of themeResource16, using the same pair.
        return flag ? R.drawable.listitem_bg_night : R.drawable.listitem_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource22(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listview_divider_night : R.drawable.listview_divider;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor23(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Unlike the themeResource methods, this returns a resolved color value, not an id. Pass
        // it only where a color int is expected, never where a resource id is.
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_1f1f1f) : context.getResources().getColor(R.color.color_efefef);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor24(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_2d2d2d) : context.getResources().getColor(R.color.color_eef1f5);
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag25(boolean flag) {
        // Flag counterpart of themeResource22. themeResource26 shares the day id but uses a
        // different night id.
        return flag ? R.drawable.listview_divider_night : R.drawable.listview_divider;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource26(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listview_title_divider_night : R.drawable.listview_divider;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource27(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.shape_subscribe_bg_night : R.drawable.shape_subscribe_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource28(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.shape_unsubscribe_bg_night : R.drawable.shape_unsubscribe_bg;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor29(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_1f2023) : context.getResources().getColor(R.color.color_f9f9f9);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeResource30(Context context) {
        // Day mode uses the fixed id passed here, and night mode comes from
        // themeColorWithFallback31. So in night mode this returns the same color as themeColor29,
        // themeColor34 and themeColor35.
        return themeColorWithFallback31(context, R.color.color_f8f8f8);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @param fallbackColor int
     * @return int
     */
    public static int themeColorWithFallback31(Context context, int fallbackColor) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // fallbackColor is a color resource id, not a packed color value. It is used only in day
        // mode. In night mode it is ignored and the fixed night id is always chosen.
        int colorId = adSwitches != null && adSwitches.isNightMode() ? R.color.color_1f2023 : fallbackColor;
        // getColor turns the id into a color value, so callers get a color, not an id. An id
        // missing from the app resources throws Resources.NotFoundException.
        return context.getResources().getColor(colorId);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @param flag boolean
     * @return int
     */
    public static int themeColorForFlag32(Context context, boolean flag) {
        // Same day id as themeResource30, but the mode comes from flag instead of the settings.
        // With non-null settings, passing isNightMode() gives the same color as themeResource30.
        return themeColorForFlagWithFallback33(context, flag, R.color.color_f8f8f8);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @param flag boolean
     * @param fallbackColor int
     * @return int
     */
    public static int themeColorForFlagWithFallback33(Context context, boolean flag, int fallbackColor) {
        // flag true stands for night mode and ignores fallbackColor. No settings are read, so the
        // caller alone decides the mode.
        int colorId = flag ? R.color.color_1f2023 : fallbackColor;
        return context.getResources().getColor(colorId);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor34(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same night color as themeColor29 and themeColor35; only the day id differs.
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_1f2023) : context.getResources().getColor(R.color.ralvonex_blue);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor35(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_1f2023) : context.getResources().getColor(R.color.color_efefef);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource36(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_242424 : R.color.color_f1f2f3;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource37(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // The usual test is inverted and the branches are swapped, so null settings still give the
        // day id, which is the first one here. Same pair as themeResourceForFlag38.
        return adSwitches == null || !adSwitches.isNightMode() ? R.color.color_efefef : R.color.color_3f3f3f;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag38(boolean flag) {
        return flag ? R.color.color_3f3f3f : R.color.color_efefef;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource39(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_308fe3 : R.color.color_333333;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag40(boolean flag) {
        // Flag counterpart of themeResource39, using the same pair.
        return flag ? R.color.color_308fe3 : R.color.color_333333;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource41(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource42(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_222222 : R.color.color_D3D3D3;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag43(boolean flag) {
        // Flag counterpart of themeResource42, using the same pair.
        return flag ? R.color.color_222222 : R.color.color_D3D3D3;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag44(boolean flag) {
        return flag ? R.color.color_014f8d : R.color.color_0277bd;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource45(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Inverted test again, so the first id is the day value. The night id matches
        // themeResourceForFlag46 but the day ids differ, so the two methods cannot replace each
        // other.
        return adSwitches == null || !adSwitches.isNightMode() ? R.color.color_f9f9f9 : R.color.color_2a2a2a;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag46(boolean flag) {
        return flag ? R.color.color_2a2a2a : R.color.color_f7f7f7;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag47(boolean flag) {
        int theme = R.drawable.icon_del;
        return theme;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource48(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_del_night : R.drawable.icon_del;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource49(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.search_night_bg : R.drawable.search_normal_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource50(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.search_box_bg_night : R.drawable.search_box_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource51(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.clear_history_night_bg : R.drawable.clear_history_bg;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag52(boolean flag) {
        return flag ? R.drawable.icon_pre_page_night : R.drawable.icon_pre_page;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag53(boolean flag) {
        return flag ? R.drawable.icon_next_page_night : R.drawable.icon_next_page;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor54(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_323232) : context.getResources().getColor(R.color.color_efefef);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource55(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_fire_funny_night : R.drawable.icon_fire_funny;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource56(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_fire_gossip_night : R.drawable.icon_fire_gossip;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource57(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_fire_intension_night : R.drawable.icon_fire_intension;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource58(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_pull_up_night : R.drawable.icon_pull_up;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag59(boolean flag) {
        return flag ? R.color.color_2a2a2a : R.color.color_e9e9e9;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource60(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_small_reply_night : R.drawable.icon_small_reply;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource61(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_search_night : R.drawable.icon_search;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource62(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_read_night : R.drawable.icon_read;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag63(boolean flag) {
        return flag ? R.color.font_maincolor_night : R.color.font_maincolor;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource64(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as themeResourceForFlag63. Passing isNightMode() there gives the same result
        // when settings are non-null.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.font_maincolor_night : R.color.font_maincolor;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource65(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5f5f5f : R.color.color_666666;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag66(boolean flag) {
        return flag ? R.color.color_444444 : R.color.color_aaaaaa;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource67(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_2a2a2a : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag68(boolean flag) {
        return flag ? R.color.color_2a2a2a : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource69(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_b0c1d7 : R.color.color_b0d0eb;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource70(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.moreitem_bg_night : R.drawable.moreitem_bg;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag71(boolean flag) {
        // Flag counterpart of themeResource70, using the same pair.
        return flag ? R.drawable.moreitem_bg_night : R.drawable.moreitem_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource72(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_arrowrig_night : R.drawable.icon_arrowrig;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag73(boolean flag) {
        return flag ? R.drawable.icon_arrow_right_night : R.drawable.icon_arrow_right;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource74(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.default_focus_image_night : R.drawable.default_focus_image;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource75(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.default_banner_image_night : R.drawable.default_banner_image;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource76(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.default_notecontent_image_night : R.drawable.default_notecontent_image;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource77(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_author_night : R.drawable.icon_author;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource78(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_bottom_comment_night : R.drawable.icon_bottom_comment;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource79(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.note_content_back_night : R.drawable.note_content_back;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource80(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_focus_read_night : R.drawable.icon_focus_read;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource81(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_focus_reply_night : R.drawable.icon_focus_reply;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource82(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_focus_top_night : R.drawable.icon_focus_top;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag83(boolean flag) {
        return flag ? R.drawable.moreitem_bg_night : R.drawable.logoutbutton_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource84(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_525252 : R.color.color_000000;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource85(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_ffffff : R.color.color_444444;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource86(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Shares its night id with themeResource97; the day ids differ.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_b5b5b5 : R.color.color_999999;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource87(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_button_bg_select_night : R.drawable.forum_button_bg_select;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource88(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_button_bg_night : R.drawable.forum_button_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource89(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.font_maincolor_night : R.color.color_aaaaaa;
    }

    /**
     * 获取到基本的主题（日间与夜间相同）
     * @param context Context
     * @return int
     */
    public static int themeResource90(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_308fe3 : R.color.color_308fe3;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource91(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_left_night_selected : R.drawable.forum_left_selected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource92(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_left_night_unselected : R.drawable.forum_left_unselected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource93(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_mid_night_selected : R.drawable.forum_mid_selected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource94(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_mid_night_unselected : R.drawable.forum_mid_unselected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource95(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_right_night_selected : R.drawable.forum_right_selected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource96(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_right_night_unselected : R.drawable.forum_right_unselected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource97(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_b5b5b5 : R.color.color_000000;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @param nightColor int
     * @param dayColor int
     * @return int
     */
    public static int themeColorWithFallbacks98(Context context, int nightColor, int dayColor) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Both arguments are color resource ids, and the chosen one is resolved, so the caller
        // gets a color value back. Null settings select dayColor.
        int resId = adSwitches != null && adSwitches.isNightMode() ? nightColor : dayColor;
        return context.getResources().getColor(resId);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @param nightImg int
     * @param dayImg int
     * @return int
     */
    public static int themeResourceWithFallbacks99(Context context, int nightImg, int dayImg) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // The test is written as the inverse of most methods here, but the result is the same.
        // Null settings or day mode give dayImg; night mode gives nightImg. Unlike
        // themeColorWithFallbacks98, the id is returned unresolved.
        return adSwitches == null || !adSwitches.isNightMode() ? dayImg : nightImg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource100(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.bg_upbarview_night : R.drawable.bg_upbarview;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource101(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_222222 : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource102(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.channel_leftblock_night : R.drawable.channel_leftblock;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource103(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.channel_rightblock_night : R.drawable.channel_rightblock;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource104(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.channel_add_select_night : R.drawable.channel_add_select;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource105(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.bg_ad_spread_night : R.drawable.bg_ad_spread_day;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor106(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_999999) : context.getResources().getColor(R.color.color_000000);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor107(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_444444) : context.getResources().getColor(R.color.color_aaaaaa);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor108(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_1e2123) : context.getResources().getColor(R.color.color_f7f7f7);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource109(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.shape_nav_download_night : R.drawable.shape_nav_download;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor110(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // The pair is the reverse of themeColor107: night here takes the id that themeColor107
        // uses for day. themeColor112 is identical to this method.
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_aaaaaa) : context.getResources().getColor(R.color.color_444444);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource111(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.selector_subscribe_item_night : R.drawable.selector_subscribe_item;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor112(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_aaaaaa) : context.getResources().getColor(R.color.color_444444);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor113(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same ids and order as themeColor107, so the two return equal colors in every mode.
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_444444) : context.getResources().getColor(R.color.color_aaaaaa);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource114(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_444444;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource115(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_504f54 : R.color.color_aaaaaa;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource116(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.checkbox_on : R.drawable.checkbox_off;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int themeResourceForFlag117(boolean flag) {
        return flag ? R.drawable.paper_mode_on : R.drawable.paper_mode_off;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource118(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.agree_animation_night : R.drawable.agree_animation;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource119(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.webview_note_loading_animation_night : R.drawable.webview_note_loading_animation;
    }

    /**
     * 获取到基本的主题图片路径
     * @param context Context
     * @return String
     */
    public static String themeImagePath120(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        String path;
        if (adSwitches != null && adSwitches.isNightMode()) {
            path = "./static/images/webview_default_icon_day@2x.png";
        } else {
            path = "./static/images/webview_default_icon_day@2x.png";
        }
        return path;
    }

    /**
     * 获取到基本的主题图片路径
     * @param context Context
     * @return String
     */
    public static String themeImagePath121(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        String path = "./static/images/default_notecontent_image.png";
        return path;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource122(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_026592 : R.color.color_03a9f4;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource123(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource124(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as themeResource101.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_222222 : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource125(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_888888 : R.color.color_000000;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource126(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_444444 : R.color.color_999999;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource127(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_2d2d2d : R.color.color_e4e4e4;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int themeColor128(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_333333) : context.getResources().getColor(R.color.color_e4e4e4);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource129(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_026592 : R.color.color_03a9f4;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource130(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5f5f5f : R.color.color_8a8a8a;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource131(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_top_search_night : R.drawable.icon_top_search;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource132(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_top_menu_night : R.drawable.icon_top_menu;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int themeResource133(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? 2131099651 : 2131099650;
    }

    // Pairs chosen by name: a resource id (color or drawable) for day or night mode; the callers resolve colors themselves.

    public static int getThemeResource(Context context, int nightId, int dayId) {
        return themeResourceWithFallbacks99(context, nightId, dayId);
    }

    public static int getThemedResource(Context context, int nightId, int dayId) {
        return themeResourceWithFallbacks99(context, nightId, dayId);
    }

    public static int getTextColorRes(Context context) {
        return themeResource1(context);
    }

    public static int getTextColorRes(boolean flag) {
        return themeResourceForFlag3(flag);
    }

    public static int getTextColorResource(Context context) {
        return themeResource1(context);
    }

    public static int textColorRes(Context context) {
        return themeResource1(context);
    }

    public static int getCurrentTextColorResource(Context context) {
        return themeResource1(context);
    }

    public static int getDialogTextColorRes(Context context) {
        return themeResource1(context);
    }

    public static int getItemTextColor(Context context) {
        return themeResource1(context);
    }

    public static int getItemTextColorRes(Context context) {
        return themeResource1(context);
    }

    public static int contentTextColor(Context context) {
        return themeResource64(context);
    }

    public static int getContentTextColorRes(Context context) {
        return themeResource64(context);
    }

    public static int getPrimaryTextColor(Context context) {
        return themeResource64(context);
    }

    public static int getPrimaryTextColorRes(Context context) {
        return themeResource64(context);
    }

    public static int getSecondaryTextColor(Context context) {
        return themeResourceWithFallbacks99(context, R.color.font_secondarycolor_night, R.color.font_secondarycolor);
    }

    public static int getSecondaryTextColorRes(Context context) {
        return themeResourceWithFallbacks99(context, R.color.font_secondarycolor_night, R.color.font_secondarycolor);
    }

    public static int getSubTextColor(Context context) {
        return themeResourceWithFallbacks99(context, R.color.font_secondarycolor_night, R.color.font_secondarycolor);
    }

    public static int getAuthorTextColorRes(Context context) {
        return themeResourceWithFallbacks99(context, R.color.forumlist_itemauthor_night, R.color.forumlist_itemauthor);
    }

    public static int getTitleColorRes(Context context) {
        return themeResourceWithFallbacks99(context, R.color.nighttitle, R.color.articlelistitemtextcolor);
    }

    public static int getTitleTextColor(Context context) {
        return themeResourceWithFallbacks99(context, R.color.nighttitle, R.color.articlelistitemtextcolor);
    }

    public static int getTitleTextColorRes(Context context) {
        return themeResource84(context);
    }

    public static int getNoteTitleColor(Context context) {
        return themeResourceWithFallbacks99(context, R.color.notehead_title_night, R.color.notehead_title);
    }

    public static int getReadTextColor(Context context) {
        return themeResourceWithFallbacks99(context, R.color.isreaded_night, R.color.isreaded);
    }

    public static int getReadTitleColorRes(Context context) {
        return themeResourceWithFallbacks99(context, R.color.isreaded_night, R.color.isreaded);
    }

    public static int getMenuTextColor(Context context) {
        return themeResourceWithFallbacks99(context, R.color.menu_text_color_night, R.color.menu_text_color);
    }

    public static int getSendButtonTextColorRes(Context context) {
        return themeResourceWithFallbacks99(context, R.color.upbar_button_text_night, R.color.upbar_button_text);
    }

    public static int getReplyTextColorRes(Context context) {
        return themeResource2(context);
    }

    public static int getTagTextColorResource(Context context) {
        return themeResource2(context);
    }

    public static int getDisabledTextColorRes(Context context) {
        return themeResource4(context);
    }

    public static int getHotChannelTitleColor(Context context) {
        return themeResource125(context);
    }

    public static int getHotChannelInfoColor(Context context) {
        return themeResource126(context);
    }

    public static int getHotChannelDividerColor(Context context) {
        return themeResource42(context);
    }

    public static int getDividerColor(Context context) {
        return themeResource42(context);
    }

    public static int getEditBackgroundColorRes(Context context) {
        return themeResource101(context);
    }

    public static int buttonGroupBackgroundColor(Context context) {
        return themeResource36(context);
    }

    public static int getTabBackgroundColorRes(Context context) {
        return themeResource36(context);
    }

    public static int getTabBackgroundRes(Context context) {
        return themeResource36(context);
    }

    public static int getUpbarBackgroundColorRes(Context context) {
        return themeResource36(context);
    }

    public static int getUpbarColorResource(boolean flag) {
        return flag ? R.color.color_242424 : R.color.color_f1f2f3;
    }

    public static int upbarColorRes(boolean flag) {
        return flag ? R.color.color_242424 : R.color.color_f1f2f3;
    }

    public static int getTopBarColorRes(Context context) {
        return themeResource127(context);
    }

    public static int getBottomBarColorRes(Context context) {
        return themeResource127(context);
    }

    public static int getToolbarColorRes(Context context) {
        return themeResource127(context);
    }

    public static int getTitleBarBackgroundRes(Context context) {
        return themeResource127(context);
    }

    public static int getHiddenBarColorRes(Context context) {
        return themeResource124(context);
    }

    public static int getStatusBarColorRes(Context context) {
        return themeResourceWithFallbacks99(context, R.color.color_1f2023, R.color.ralvonex_blue);
    }

    public static int getDataSourceColor(boolean flag) {
        return themeResourceForFlag46(flag);
    }

    public static int getPageBackgroundColorResource(boolean flag) {
        return flag ? R.color.application_bg_night : R.color.application_bg;
    }

    public static int getTabSelectedTextColor(Context context) {
        return themeResource122(context);
    }

    public static int getTabUnselectedTextColor(Context context) {
        return themeResource130(context);
    }

    public static int tabTextFocusColor(Context context) {
        return themeResource90(context);
    }

    public static int tabTextNormalColor(Context context) {
        return themeResource89(context);
    }

    public static int tabFocusBackground(Context context) {
        return themeResource87(context);
    }

    public static int tabNormalBackground(Context context) {
        return themeResource88(context);
    }

    public static int firstTabFocusBackground(Context context) {
        return themeResource91(context);
    }

    public static int firstTabNormalBackground(Context context) {
        return themeResource92(context);
    }

    public static int middleTabFocusBackground(Context context) {
        return themeResource93(context);
    }

    public static int middleTabNormalBackground(Context context) {
        return themeResource94(context);
    }

    public static int lastTabFocusBackground(Context context) {
        return themeResource95(context);
    }

    public static int lastTabNormalBackground(Context context) {
        return themeResource96(context);
    }

    public static int getItemBackground(Context context) {
        return themeResource16(context);
    }

    public static int getItemBackgroundResource(Context context) {
        return themeResource16(context);
    }

    public static int getListItemBackground(Context context) {
        return themeResource16(context);
    }

    public static int getAccountItemBackground(Context context) {
        return themeResource16(context);
    }

    public static int getCurrentSelectorResource(Context context) {
        return themeResource16(context);
    }

    public static int getBackgroundRes(Context context) {
        return themeResource16(context);
    }

    public static int getSelectorResource(boolean flag) {
        return themeResourceForFlag21(flag);
    }

    public static int getPanelBackground(boolean flag) {
        return themeResourceForFlag21(flag);
    }

    public static int getCommentBackground(Context context) {
        return themeResource17(context);
    }

    public static int getBackgroundResource(Context context) {
        return themeResource70(context);
    }

    public static int getButtonBackground(Context context) {
        return themeResource70(context);
    }

    public static int getButtonBackground(boolean flag) {
        return themeResourceForFlag71(flag);
    }

    public static int getButtonResource(boolean flag) {
        return themeResourceForFlag83(flag);
    }

    public static int getButtonBackgroundResource(Context context) {
        return themeResource51(context);
    }

    public static int getBaseBackgroundRes(Context context) {
        return themeResourceWithFallbacks99(context, R.color.application_bg_night, R.color.application_bg);
    }

    public static int getDialogBackgroundRes(Context context) {
        return themeResourceWithFallbacks99(context, R.color.bg_menu_night, R.color.bg_menu);
    }

    public static int dialogBackground(Context context) {
        return themeResourceWithFallbacks99(context, R.color.bg_menu_night, R.color.bg_menu);
    }

    public static int dialogButtonBackground(Context context) {
        return themeResourceWithFallbacks99(context, R.drawable.btn_background_night, R.drawable.btn_background);
    }

    public static int getDialogButtonBackground(Context context) {
        return themeResourceWithFallbacks99(context, R.drawable.btn_background_night, R.drawable.btn_background);
    }

    public static int getDialogButtonBackgroundRes(Context context) {
        return themeResourceWithFallbacks99(context, R.drawable.btn_background_night, R.drawable.btn_background);
    }

    public static int getDialogButtonResource(Context context) {
        return themeResourceWithFallbacks99(context, R.drawable.btn_background_night, R.drawable.btn_background);
    }

    public static int getDialogSectionBackgroundRes(Context context) {
        return themeResource18(context);
    }

    public static int getDialogContentResource(Context context) {
        return themeResource18(context);
    }

    public static int getDialogTitleBackground(Context context) {
        return themeResource20(context);
    }

    public static int getDialogLogoBackground(Context context) {
        return themeResource20(context);
    }

    public static int getTitleBackgroundRes(Context context) {
        return themeResource20(context);
    }

    public static int getSearchItemBackground(Context context) {
        return themeResource19(context);
    }

    public static int getTagBackgroundResource(Context context) {
        return themeResource19(context);
    }

    public static int getDailyMoodBackground(Context context) {
        return themeResource111(context);
    }

    public static int getNotifyItemBackground(Context context) {
        return themeResource111(context);
    }

    public static int dialogDivider(Context context) {
        return themeResource22(context);
    }

    public static int getDialogDividerBackground(Context context) {
        return themeResource22(context);
    }

    public static int getDividerBackground(Context context) {
        return themeResource22(context);
    }

    public static int getDividerBackgroundRes(Context context) {
        return themeResource22(context);
    }

    public static int getDividerDrawable(Context context) {
        return themeResource22(context);
    }

    public static int getDividerDrawableRes(Context context) {
        return themeResource22(context);
    }

    public static int getDividerRes(Context context) {
        return themeResource22(context);
    }

    public static int getDividerResource(Context context) {
        return themeResource22(context);
    }

    public static int getDividerResource(boolean flag) {
        return themeResourceForFlag25(flag);
    }

    public static int getLineResource(boolean flag) {
        return themeResourceForFlag25(flag);
    }

    public static int getLineBackgroundResource(boolean flag) {
        return themeResourceForFlag25(flag);
    }

    public static int getFeedbackLineResource(boolean flag) {
        return themeResourceForFlag25(flag);
    }

    public static int getBoundaryBackground(boolean flag) {
        return themeResourceForFlag25(flag);
    }

    public static int getSectionBackgroundResource(boolean flag) {
        return flag ? R.color.sectionline_night_bg : R.color.sectionline_normal_bg;
    }

    public static int barBackground(boolean flag) {
        return flag ? R.drawable.bg_bottom_bar_night : R.drawable.bg_bottom_bar;
    }

    public static int getSplitLineDrawable(Context context) {
        return themeResource26(context);
    }

    public static int getUnderlineResId(Context context) {
        return themeResource26(context);
    }

    public static int getFollowAddBackground(Context context) {
        return themeResource27(context);
    }

    public static int getFollowButtonBackground(Context context) {
        return themeResource27(context);
    }

    public static int getFollowRemoveBackground(Context context) {
        return themeResource28(context);
    }

    public static int getFollowedButtonBackground(Context context) {
        return themeResource28(context);
    }

    public static int getTopBackground(Context context) {
        return themeResource100(context);
    }

    public static int getTitleFrameBackgroundRes(Context context) {
        return themeResource100(context);
    }

    public static int getTopBarBackground(Context context) {
        return themeResourceWithFallbacks99(context, R.drawable.bg_upbar_night, R.drawable.bg_upbar);
    }

    public static int getUpbarLeftImage(Context context) {
        return themeResourceWithFallbacks99(context, R.drawable.btn_back_night, R.drawable.btn_back);
    }

    public static int getUpbarRightImage(Context context) {
        return themeResource131(context);
    }

    public static int getSearchIcon(Context context) {
        return themeResource61(context);
    }

    public static int getSortIcon(Context context) {
        return themeResource132(context);
    }

    public static int getAddIcon(Context context) {
        return themeResource104(context);
    }

    public static int getAuthorIconRes(Context context) {
        return themeResource77(context);
    }

    public static int getReplyCountIconRes(Context context) {
        return themeResource60(context);
    }

    public static int themeReadIconResource(Context context) {
        return themeResource62(context);
    }

    public static int themeCommentIconResource(Context context) {
        return themeResource78(context);
    }

    public static int themeTimeIconResource(Context context) {
        return themeResourceWithFallbacks99(context, R.drawable.icon_history_night, R.drawable.icon_history);
    }

    public static int getScrollTopBackgroundRes(Context context) {
        return themeResource58(context);
    }

    public static int getLoadingDrawableRes(Context context) {
        return themeResource119(context);
    }

    public static int getDefaultImage(Context context) {
        return themeResource74(context);
    }

    public static int getDefaultImageRes(Context context) {
        return themeResource75(context);
    }

    public static int getNoteFontSizeId(Context context) {
        return themeResource76(context);
    }

    // One menu for both modes: each item names its day and night icons.
    public static int getMoreMenuXml(Context context) {
        return R.xml.menu_more;
    }

    // Checked or not, rather than night or day.
    public static int getOwnerOnlyButtonRes(boolean checked) {
        return checked ? R.drawable.forum_button_bg_select : R.drawable.forum_button_bg;
    }

    // The same kind of pairs resolved to color values, for setBackgroundColor.

    public static int resolveColor(Context context, int nightColorId, int dayColorId) {
        return themeColorWithFallbacks98(context, nightColorId, dayColorId);
    }

    public static int contentBackgroundColor(Context context) {
        return themeColor29(context);
    }

    public static int listBackgroundColor(Context context) {
        return themeColor29(context);
    }

    public static int getRootBackgroundColor(Context context) {
        return themeColor29(context);
    }

    public static int getPageBackgroundColor(Context context) {
        return themeColor29(context);
    }

    public static int getPageBackgroundColor(Context context, boolean flag) {
        return themeColorForFlag32(context, flag);
    }

    public static int getBackgroundColor(Context context, boolean flag) {
        return themeColorForFlag32(context, flag);
    }

    public static int getHeaderBackgroundColor(Context context, boolean flag) {
        return themeColorForFlag32(context, flag);
    }

    public static int getHeaderColor(Context context) {
        return themeColor108(context);
    }

    public static int getLineColor(Context context) {
        return themeColor128(context);
    }

    public static int getDialogBackgroundColor(Context context) {
        return themeColor54(context);
    }

    public static int getDialogContentBackgroundColor(Context context) {
        return themeColor24(context);
    }

    public static int getStatusBarColor(Context context) {
        return themeColor34(context);
    }

    public static int getTitleBarColor(Context context) {
        return themeColor34(context);
    }

    public static int dialogTitleBarColor(Context context) {
        return themeColor34(context);
    }

    public static int titleBarColor(Context context, boolean flag) {
        return themeColorForFlagWithFallback33(context, flag, R.color.ralvonex_blue);
    }
}
