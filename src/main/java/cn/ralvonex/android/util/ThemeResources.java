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
    public static int getBaseTextColorRes(Context context) {
        // The cast assumes SettingsManager returns an AdSwitches. Any other settings type throws
        // ClassCastException here. Null passes the cast and is handled on the next line. This
        // class keeps no copy of the settings, so every call reads the current mode again.
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Null settings count as day mode, so the second id is the default.
        // getBaseTextColorRes(boolean) and getHotChannelTitleColorRes return this same pair. Change
        // all three together, or the same view can differ depending on which method set it.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_888888 : R.color.color_000000;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getDarkGrayTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Reverse of getEmptyStateTextColorRes for day mode: the id used here for night is the day
        // id there.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_333333;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getBaseTextColorRes(boolean flag) {
        // Flag variants take the mode from the caller and skip the settings lookup; true means
        // night. This pair matches getBarBackgroundColorRes(Context), with the branch order written
        // the other way round.
        return flag ? R.color.color_888888 : R.color.color_000000;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getInactiveTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_666666 : R.color.color_999999;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getAboutLeftButtonTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // getDimGrayTextColorRes uses this same pair. getReadTagTextColorRes and
        // getHotChannelInfoColorRes use the same two ids with day and night swapped.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_444444;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getAboutTitleColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as getReadTitleTextColorRes and getFloorTextColorRes.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5f5f5f : R.color.color_666666;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getAboutHintTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_991b33 : R.color.color_ff2d55;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getAboutInfoTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as getTabSelectedTextColorRes and getBlueTitleColorRes.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_026592 : R.color.color_03a9f4;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getWhiteOrDarkColorRes(boolean flag) {
        // true returns the night-side id. Same pair as getWhiteBackgroundColorRes(boolean) and
        // getWhiteBackgroundColorRes(Context).
        return flag ? R.color.color_2a2a2a : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getTagTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as getInfoTextColorRes.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5c5c5c : R.color.color_666666;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getReadTagTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same two ids as getAboutLeftButtonTextColorRes with day and night swapped.
        // getHotChannelInfoColorRes is identical to this method.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_444444 : R.color.color_999999;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getReadTitleTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5f5f5f : R.color.color_666666;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getInfoTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5c5c5c : R.color.color_666666;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getWhiteTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as getWhiteOrGrayColorRes and getWhiteOrGrayTextColorRes.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getMutedTextColorRes(boolean flag) {
        // Same pair as getGrayTextColorRes. getChannelLabelColor and getLightGrayTextColor resolve
        // these two ids in the same order.
        return flag ? R.color.color_444444 : R.color.color_aaaaaa;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getListItemBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same night id as getNoteContentItemBackgroundRes; only the day id differs.
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listitem_bg_night : R.drawable.listitem_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getNoteContentItemBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listitem_bg_night : R.drawable.notecontent_listitem_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getListItemTitleBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as getDialogTitleBackgroundRes.
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listitem_title_bg_night : R.drawable.listitem_title_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getSearchItemBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listitem_search_item_bg_night : R.drawable.listitem_search_item_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getDialogTitleBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listitem_title_bg_night : R.drawable.listitem_title_bg;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getListItemBackgroundRes(boolean flag) {
        // Flag counterpart of getListItemBackgroundRes(Context), using the same pair.
        return flag ? R.drawable.listitem_bg_night : R.drawable.listitem_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getListDividerRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listview_divider_night : R.drawable.listview_divider;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getSideDividerColor(Context context) {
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
    public static int getMiddleDividerColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_2d2d2d) : context.getResources().getColor(R.color.color_eef1f5);
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getListDividerRes(boolean flag) {
        // Flag counterpart of getListDividerRes(Context). getListTitleDividerRes shares the day id
        // but uses a different night id.
        return flag ? R.drawable.listview_divider_night : R.drawable.listview_divider;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getListTitleDividerRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.listview_title_divider_night : R.drawable.listview_divider;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getSubscribeBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.shape_subscribe_bg_night : R.drawable.shape_subscribe_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getUnsubscribeBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.shape_unsubscribe_bg_night : R.drawable.shape_unsubscribe_bg;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getNoteBackgroundColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_1f2023) : context.getResources().getColor(R.color.color_f9f9f9);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getLightBackgroundColor(Context context) {
        // Day mode uses the fixed id passed here, and night mode comes from
        // getNightBackgroundOrDayColor(Context, int). So in night mode this returns the same color
        // as getNoteBackgroundColor, getRalvonexBlueColor and getTabHeaderColor.
        return getNightBackgroundOrDayColor(context, R.color.color_f8f8f8);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @param fallbackColor int
     * @return int
     */
    public static int getNightBackgroundOrDayColor(Context context, int fallbackColor) {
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
    public static int getLightBackgroundColor(Context context, boolean flag) {
        // Same day id as getLightBackgroundColor(Context), but the mode comes from flag instead of
        // the settings. With non-null settings, passing isNightMode() gives the same color as
        // getLightBackgroundColor(Context).
        return getNightBackgroundOrDayColor(context, flag, R.color.color_f8f8f8);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @param flag boolean
     * @param fallbackColor int
     * @return int
     */
    public static int getNightBackgroundOrDayColor(Context context, boolean flag, int fallbackColor) {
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
    public static int getRalvonexBlueColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same night color as getNoteBackgroundColor and getTabHeaderColor; only the day id
        // differs.
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_1f2023) : context.getResources().getColor(R.color.ralvonex_blue);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getTabHeaderColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_1f2023) : context.getResources().getColor(R.color.color_efefef);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getUpbarColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_242424 : R.color.color_f1f2f3;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getBarBackgroundColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // The usual test is inverted and the branches are swapped, so null settings still give the
        // day id, which is the first one here. Same pair as getBarBackgroundColorRes(boolean).
        return adSwitches == null || !adSwitches.isNightMode() ? R.color.color_efefef : R.color.color_3f3f3f;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getBarBackgroundColorRes(boolean flag) {
        return flag ? R.color.color_3f3f3f : R.color.color_efefef;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getUpbarTitleColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_308fe3 : R.color.color_333333;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getUpbarTitleColorRes(boolean flag) {
        // Flag counterpart of getUpbarTitleColorRes(Context), using the same pair.
        return flag ? R.color.color_308fe3 : R.color.color_333333;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getWhiteOrGrayColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getDividerLineColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_222222 : R.color.color_D3D3D3;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getDividerLineColorRes(boolean flag) {
        // Flag counterpart of getDividerLineColorRes(Context), using the same pair.
        return flag ? R.color.color_222222 : R.color.color_D3D3D3;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getDarkBlueColorRes(boolean flag) {
        return flag ? R.color.color_014f8d : R.color.color_0277bd;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getFooterBackgroundColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Inverted test again, so the first id is the day value. The night id matches
        // getBottomBarBackgroundColorRes but the day ids differ, so the two methods cannot replace
        // each other.
        return adSwitches == null || !adSwitches.isNightMode() ? R.color.color_f9f9f9 : R.color.color_2a2a2a;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getBottomBarBackgroundColorRes(boolean flag) {
        return flag ? R.color.color_2a2a2a : R.color.color_f7f7f7;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getDayDeleteIconRes(boolean flag) {
        return R.drawable.icon_del;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getDeleteIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_del_night : R.drawable.icon_del;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getSearchFieldBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.search_night_bg : R.drawable.search_normal_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getSearchBoxBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.search_box_bg_night : R.drawable.search_box_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getClearHistoryBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.clear_history_night_bg : R.drawable.clear_history_bg;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getPrevPageIconRes(boolean flag) {
        return flag ? R.drawable.icon_pre_page_night : R.drawable.icon_pre_page;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getNextPageIconRes(boolean flag) {
        return flag ? R.drawable.icon_next_page_night : R.drawable.icon_next_page;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getDialogPanelColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_323232) : context.getResources().getColor(R.color.color_efefef);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getFireFunnyIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_fire_funny_night : R.drawable.icon_fire_funny;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getFireGossipIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_fire_gossip_night : R.drawable.icon_fire_gossip;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getFireIntensionIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_fire_intension_night : R.drawable.icon_fire_intension;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getPullUpIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_pull_up_night : R.drawable.icon_pull_up;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getNoteFooterColorRes(boolean flag) {
        return flag ? R.color.color_2a2a2a : R.color.color_e9e9e9;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getSmallReplyIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_small_reply_night : R.drawable.icon_small_reply;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getSearchIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_search_night : R.drawable.icon_search;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getReadIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_read_night : R.drawable.icon_read;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getFontMainColorRes(boolean flag) {
        return flag ? R.color.font_maincolor_night : R.color.font_maincolor;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getFontMainColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as getFontMainColorRes(boolean). Passing isNightMode() there gives the same
        // result when settings are non-null.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.font_maincolor_night : R.color.font_maincolor;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getFloorTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5f5f5f : R.color.color_666666;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getGrayTextColorRes(boolean flag) {
        return flag ? R.color.color_444444 : R.color.color_aaaaaa;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getWhiteBackgroundColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_2a2a2a : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getWhiteBackgroundColorRes(boolean flag) {
        return flag ? R.color.color_2a2a2a : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getPaleBlueColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_b0c1d7 : R.color.color_b0d0eb;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getMoreItemBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.moreitem_bg_night : R.drawable.moreitem_bg;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getMoreItemBackgroundRes(boolean flag) {
        // Flag counterpart of getMoreItemBackgroundRes(Context), using the same pair.
        return flag ? R.drawable.moreitem_bg_night : R.drawable.moreitem_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getArrowRigIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_arrowrig_night : R.drawable.icon_arrowrig;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getArrowRightIconRes(boolean flag) {
        return flag ? R.drawable.icon_arrow_right_night : R.drawable.icon_arrow_right;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getDefaultFocusImageRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.default_focus_image_night : R.drawable.default_focus_image;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getDefaultBannerImageRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.default_banner_image_night : R.drawable.default_banner_image;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getDefaultNoteImageRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.default_notecontent_image_night : R.drawable.default_notecontent_image;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getAuthorDrawableRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_author_night : R.drawable.icon_author;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getBottomCommentIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_bottom_comment_night : R.drawable.icon_bottom_comment;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getNoteBackIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.note_content_back_night : R.drawable.note_content_back;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getFocusReadIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_focus_read_night : R.drawable.icon_focus_read;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getFocusReplyIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_focus_reply_night : R.drawable.icon_focus_reply;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getFocusTopIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_focus_top_night : R.drawable.icon_focus_top;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getLogoutButtonBackgroundRes(boolean flag) {
        return flag ? R.drawable.moreitem_bg_night : R.drawable.logoutbutton_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getPageTitleTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_525252 : R.color.color_000000;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getEmptyStateTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_ffffff : R.color.color_444444;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getEmptyStateSubtitleColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Shares its night id with getBlackTextColorRes; the day ids differ.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_b5b5b5 : R.color.color_999999;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getForumButtonSelectedBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_button_bg_select_night : R.drawable.forum_button_bg_select;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getForumButtonBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_button_bg_night : R.drawable.forum_button_bg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getTabNormalTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.font_maincolor_night : R.color.color_aaaaaa;
    }

    /**
     * 获取到基本的主题（日间与夜间相同）
     * @param context Context
     * @return int
     */
    public static int getTabFocusTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_308fe3 : R.color.color_308fe3;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getForumLeftSelectedRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_left_night_selected : R.drawable.forum_left_selected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getForumLeftUnselectedRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_left_night_unselected : R.drawable.forum_left_unselected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getForumMidSelectedRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_mid_night_selected : R.drawable.forum_mid_selected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getForumMidUnselectedRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_mid_night_unselected : R.drawable.forum_mid_unselected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getForumRightSelectedRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_right_night_selected : R.drawable.forum_right_selected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getForumRightUnselectedRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.forum_right_night_unselected : R.drawable.forum_right_unselected;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getBlackTextColorRes(Context context) {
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
    public static int getThemeColor(Context context, int nightColor, int dayColor) {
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
    public static int getResourceForMode(Context context, int nightImg, int dayImg) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // The test is written as the inverse of most methods here, but the result is the same.
        // Null settings or day mode give dayImg; night mode gives nightImg. Unlike
        // getThemeColor, the id is returned unresolved.
        return adSwitches == null || !adSwitches.isNightMode() ? dayImg : nightImg;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getUpbarViewBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.bg_upbarview_night : R.drawable.bg_upbarview;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getInputBackgroundColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_222222 : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getChannelLeftBlockRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.channel_leftblock_night : R.drawable.channel_leftblock;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getChannelRightBlockRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.channel_rightblock_night : R.drawable.channel_rightblock;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getChannelAddIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.channel_add_select_night : R.drawable.channel_add_select;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getAdSpreadBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.bg_ad_spread_night : R.drawable.bg_ad_spread_day;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getChannelSectionTitleColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_999999) : context.getResources().getColor(R.color.color_000000);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getChannelLabelColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_444444) : context.getResources().getColor(R.color.color_aaaaaa);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getSearchBarBackgroundColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_1e2123) : context.getResources().getColor(R.color.color_f7f7f7);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getNavDownloadBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.shape_nav_download_night : R.drawable.shape_nav_download;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getChannelEditTextColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // The pair is the reverse of getChannelLabelColor: night here takes the id that
        // getChannelLabelColor uses for day. getChannelItemTextColor is identical to this method.
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_aaaaaa) : context.getResources().getColor(R.color.color_444444);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getSubscribeItemBackgroundRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.selector_subscribe_item_night : R.drawable.selector_subscribe_item;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getChannelItemTextColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_aaaaaa) : context.getResources().getColor(R.color.color_444444);
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getLightGrayTextColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same ids and order as getChannelLabelColor, so the two return equal colors in every mode.
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_444444) : context.getResources().getColor(R.color.color_aaaaaa);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getDimGrayTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_444444;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getLightGrayTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_504f54 : R.color.color_aaaaaa;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getNightModeCheckboxRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.checkbox_on : R.drawable.checkbox_off;
    }

    /**
     * 获取到基本的主题
     * @param flag boolean
     * @return int
     */
    public static int getPaperModeIconRes(boolean flag) {
        return flag ? R.drawable.paper_mode_on : R.drawable.paper_mode_off;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getAgreeAnimationRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.agree_animation_night : R.drawable.agree_animation;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getNoteLoadingAnimationRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.webview_note_loading_animation_night : R.drawable.webview_note_loading_animation;
    }

    /**
     * 获取到基本的主题图片路径
     * @param context Context
     * @return String
     */
    public static String getWebViewDefaultIconPath(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        String path;
        if (adSwitches != null && adSwitches.isNightMode()) {
            path = "./static/images/webview_default_icon_night@2x.png";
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
    public static String getDefaultNoteImagePath(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        String path = "./static/images/default_notecontent_image.png";
        return path;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getTabSelectedTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_026592 : R.color.color_03a9f4;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getWhiteOrGrayTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_999999 : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getHiddenBarBackgroundColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        // Same pair as getInputBackgroundColorRes.
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_222222 : R.color.color_ffffff;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getHotChannelTitleColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_888888 : R.color.color_000000;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getHotChannelInfoColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_444444 : R.color.color_999999;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getToolbarBackgroundColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_2d2d2d : R.color.color_e4e4e4;
    }

    /**
     * 获取到基本的颜色
     * @param context Context
     * @return int
     */
    public static int getBottomDividerColor(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? context.getResources().getColor(R.color.color_333333) : context.getResources().getColor(R.color.color_e4e4e4);
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getBlueTitleColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_026592 : R.color.color_03a9f4;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getTabUnselectedTextColorRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.color.color_5f5f5f : R.color.color_8a8a8a;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getTopSearchIconRes(Context context) {
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(context);
        return adSwitches != null && adSwitches.isNightMode() ? R.drawable.icon_top_search_night : R.drawable.icon_top_search;
    }

    /**
     * 获取到基本的主题
     * @param context Context
     * @return int
     */
    public static int getTopMenuIconRes(Context context) {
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
        return getResourceForMode(context, nightId, dayId);
    }

    public static int getThemedResource(Context context, int nightId, int dayId) {
        return getResourceForMode(context, nightId, dayId);
    }

    public static int getTextColorRes(Context context) {
        return getBaseTextColorRes(context);
    }

    public static int getTextColorRes(boolean flag) {
        return getBaseTextColorRes(flag);
    }

    public static int getTextColorResource(Context context) {
        return getBaseTextColorRes(context);
    }

    public static int textColorRes(Context context) {
        return getBaseTextColorRes(context);
    }

    public static int getCurrentTextColorResource(Context context) {
        return getBaseTextColorRes(context);
    }

    public static int getDialogTextColorRes(Context context) {
        return getBaseTextColorRes(context);
    }

    public static int getItemTextColor(Context context) {
        return getBaseTextColorRes(context);
    }

    public static int getItemTextColorRes(Context context) {
        return getBaseTextColorRes(context);
    }

    public static int contentTextColor(Context context) {
        return getFontMainColorRes(context);
    }

    public static int getContentTextColorRes(Context context) {
        return getFontMainColorRes(context);
    }

    public static int getPrimaryTextColor(Context context) {
        return getFontMainColorRes(context);
    }

    public static int getPrimaryTextColorRes(Context context) {
        return getFontMainColorRes(context);
    }

    public static int getSecondaryTextColor(Context context) {
        return getResourceForMode(context, R.color.font_secondarycolor_night, R.color.font_secondarycolor);
    }

    public static int getSecondaryTextColorRes(Context context) {
        return getResourceForMode(context, R.color.font_secondarycolor_night, R.color.font_secondarycolor);
    }

    public static int getSubTextColor(Context context) {
        return getResourceForMode(context, R.color.font_secondarycolor_night, R.color.font_secondarycolor);
    }

    public static int getAuthorTextColorRes(Context context) {
        return getResourceForMode(context, R.color.forumlist_itemauthor_night, R.color.forumlist_itemauthor);
    }

    public static int getTitleColorRes(Context context) {
        return getResourceForMode(context, R.color.nighttitle, R.color.articlelistitemtextcolor);
    }

    public static int getTitleTextColor(Context context) {
        return getResourceForMode(context, R.color.nighttitle, R.color.articlelistitemtextcolor);
    }

    public static int getTitleTextColorRes(Context context) {
        return getPageTitleTextColorRes(context);
    }

    public static int getNoteTitleColor(Context context) {
        return getResourceForMode(context, R.color.notehead_title_night, R.color.notehead_title);
    }

    public static int getReadTextColor(Context context) {
        return getResourceForMode(context, R.color.isreaded_night, R.color.isreaded);
    }

    public static int getReadTitleColorRes(Context context) {
        return getResourceForMode(context, R.color.isreaded_night, R.color.isreaded);
    }

    public static int getMenuTextColor(Context context) {
        return getResourceForMode(context, R.color.menu_text_color_night, R.color.menu_text_color);
    }

    public static int getSendButtonTextColorRes(Context context) {
        return getResourceForMode(context, R.color.upbar_button_text_night, R.color.upbar_button_text);
    }

    public static int getReplyTextColorRes(Context context) {
        return getDarkGrayTextColorRes(context);
    }

    public static int getTagTextColorResource(Context context) {
        return getDarkGrayTextColorRes(context);
    }

    public static int getDisabledTextColorRes(Context context) {
        return getInactiveTextColorRes(context);
    }

    public static int getHotChannelTitleColor(Context context) {
        return getHotChannelTitleColorRes(context);
    }

    public static int getHotChannelInfoColor(Context context) {
        return getHotChannelInfoColorRes(context);
    }

    public static int getHotChannelDividerColor(Context context) {
        return getDividerLineColorRes(context);
    }

    public static int getDividerColor(Context context) {
        return getDividerLineColorRes(context);
    }

    public static int getEditBackgroundColorRes(Context context) {
        return getInputBackgroundColorRes(context);
    }

    public static int buttonGroupBackgroundColor(Context context) {
        return getUpbarColorRes(context);
    }

    public static int getTabBackgroundColorRes(Context context) {
        return getUpbarColorRes(context);
    }

    public static int getTabBackgroundRes(Context context) {
        return getUpbarColorRes(context);
    }

    public static int getUpbarBackgroundColorRes(Context context) {
        return getUpbarColorRes(context);
    }

    public static int getUpbarColorResource(boolean flag) {
        return flag ? R.color.color_242424 : R.color.color_f1f2f3;
    }

    public static int upbarColorRes(boolean flag) {
        return flag ? R.color.color_242424 : R.color.color_f1f2f3;
    }

    public static int getTopBarColorRes(Context context) {
        return getToolbarBackgroundColorRes(context);
    }

    public static int getBottomBarColorRes(Context context) {
        return getToolbarBackgroundColorRes(context);
    }

    public static int getToolbarColorRes(Context context) {
        return getToolbarBackgroundColorRes(context);
    }

    public static int getTitleBarBackgroundRes(Context context) {
        return getToolbarBackgroundColorRes(context);
    }

    public static int getHiddenBarColorRes(Context context) {
        return getHiddenBarBackgroundColorRes(context);
    }

    public static int getStatusBarColorRes(Context context) {
        return getResourceForMode(context, R.color.color_1f2023, R.color.ralvonex_blue);
    }

    public static int getDataSourceColor(boolean flag) {
        return getBottomBarBackgroundColorRes(flag);
    }

    public static int getPageBackgroundColorResource(boolean flag) {
        return flag ? R.color.application_bg_night : R.color.application_bg;
    }

    public static int getTabSelectedTextColor(Context context) {
        return getTabSelectedTextColorRes(context);
    }

    public static int getTabUnselectedTextColor(Context context) {
        return getTabUnselectedTextColorRes(context);
    }

    public static int tabTextFocusColor(Context context) {
        return getTabFocusTextColorRes(context);
    }

    public static int tabTextNormalColor(Context context) {
        return getTabNormalTextColorRes(context);
    }

    public static int tabFocusBackground(Context context) {
        return getForumButtonSelectedBackgroundRes(context);
    }

    public static int tabNormalBackground(Context context) {
        return getForumButtonBackgroundRes(context);
    }

    public static int firstTabFocusBackground(Context context) {
        return getForumLeftSelectedRes(context);
    }

    public static int firstTabNormalBackground(Context context) {
        return getForumLeftUnselectedRes(context);
    }

    public static int middleTabFocusBackground(Context context) {
        return getForumMidSelectedRes(context);
    }

    public static int middleTabNormalBackground(Context context) {
        return getForumMidUnselectedRes(context);
    }

    public static int lastTabFocusBackground(Context context) {
        return getForumRightSelectedRes(context);
    }

    public static int lastTabNormalBackground(Context context) {
        return getForumRightUnselectedRes(context);
    }

    public static int getItemBackground(Context context) {
        return getListItemBackgroundRes(context);
    }

    public static int getItemBackgroundResource(Context context) {
        return getListItemBackgroundRes(context);
    }

    public static int getListItemBackground(Context context) {
        return getListItemBackgroundRes(context);
    }

    public static int getAccountItemBackground(Context context) {
        return getListItemBackgroundRes(context);
    }

    public static int getCurrentSelectorResource(Context context) {
        return getListItemBackgroundRes(context);
    }

    public static int getBackgroundRes(Context context) {
        return getListItemBackgroundRes(context);
    }

    public static int getSelectorResource(boolean flag) {
        return getListItemBackgroundRes(flag);
    }

    public static int getPanelBackground(boolean flag) {
        return getListItemBackgroundRes(flag);
    }

    public static int getCommentBackground(Context context) {
        return getNoteContentItemBackgroundRes(context);
    }

    public static int getBackgroundResource(Context context) {
        return getMoreItemBackgroundRes(context);
    }

    public static int getButtonBackground(Context context) {
        return getMoreItemBackgroundRes(context);
    }

    public static int getButtonBackground(boolean flag) {
        return getMoreItemBackgroundRes(flag);
    }

    public static int getButtonResource(boolean flag) {
        return getLogoutButtonBackgroundRes(flag);
    }

    public static int getButtonBackgroundResource(Context context) {
        return getClearHistoryBackgroundRes(context);
    }

    public static int getBaseBackgroundRes(Context context) {
        return getResourceForMode(context, R.color.application_bg_night, R.color.application_bg);
    }

    public static int getDialogBackgroundRes(Context context) {
        return getResourceForMode(context, R.color.bg_menu_night, R.color.bg_menu);
    }

    public static int dialogBackground(Context context) {
        return getResourceForMode(context, R.color.bg_menu_night, R.color.bg_menu);
    }

    public static int dialogButtonBackground(Context context) {
        return getResourceForMode(context, R.drawable.btn_background_night, R.drawable.btn_background);
    }

    public static int getDialogButtonBackground(Context context) {
        return getResourceForMode(context, R.drawable.btn_background_night, R.drawable.btn_background);
    }

    public static int getDialogButtonBackgroundRes(Context context) {
        return getResourceForMode(context, R.drawable.btn_background_night, R.drawable.btn_background);
    }

    public static int getDialogButtonResource(Context context) {
        return getResourceForMode(context, R.drawable.btn_background_night, R.drawable.btn_background);
    }

    public static int getDialogSectionBackgroundRes(Context context) {
        return getListItemTitleBackgroundRes(context);
    }

    public static int getDialogContentResource(Context context) {
        return getListItemTitleBackgroundRes(context);
    }

    public static int getDialogTitleBackground(Context context) {
        return getDialogTitleBackgroundRes(context);
    }

    public static int getDialogLogoBackground(Context context) {
        return getDialogTitleBackgroundRes(context);
    }

    public static int getTitleBackgroundRes(Context context) {
        return getDialogTitleBackgroundRes(context);
    }

    public static int getSearchItemBackground(Context context) {
        return getSearchItemBackgroundRes(context);
    }

    public static int getTagBackgroundResource(Context context) {
        return getSearchItemBackgroundRes(context);
    }

    public static int getDailyMoodBackground(Context context) {
        return getSubscribeItemBackgroundRes(context);
    }

    public static int getNotifyItemBackground(Context context) {
        return getSubscribeItemBackgroundRes(context);
    }

    public static int dialogDivider(Context context) {
        return getListDividerRes(context);
    }

    public static int getDialogDividerBackground(Context context) {
        return getListDividerRes(context);
    }

    public static int getDividerBackground(Context context) {
        return getListDividerRes(context);
    }

    public static int getDividerBackgroundRes(Context context) {
        return getListDividerRes(context);
    }

    public static int getDividerDrawable(Context context) {
        return getListDividerRes(context);
    }

    public static int getDividerDrawableRes(Context context) {
        return getListDividerRes(context);
    }

    public static int getDividerRes(Context context) {
        return getListDividerRes(context);
    }

    public static int getDividerResource(Context context) {
        return getListDividerRes(context);
    }

    public static int getDividerResource(boolean flag) {
        return getListDividerRes(flag);
    }

    public static int getLineResource(boolean flag) {
        return getListDividerRes(flag);
    }

    public static int getLineBackgroundResource(boolean flag) {
        return getListDividerRes(flag);
    }

    public static int getFeedbackLineResource(boolean flag) {
        return getListDividerRes(flag);
    }

    public static int getBoundaryBackground(boolean flag) {
        return getListDividerRes(flag);
    }

    public static int getSectionBackgroundResource(boolean flag) {
        return flag ? R.color.sectionline_night_bg : R.color.sectionline_normal_bg;
    }

    public static int barBackground(boolean flag) {
        return flag ? R.drawable.bg_bottom_bar_night : R.drawable.bg_bottom_bar;
    }

    public static int getSplitLineDrawable(Context context) {
        return getListTitleDividerRes(context);
    }

    public static int getUnderlineResId(Context context) {
        return getListTitleDividerRes(context);
    }

    public static int getFollowAddBackground(Context context) {
        return getSubscribeBackgroundRes(context);
    }

    public static int getFollowButtonBackground(Context context) {
        return getSubscribeBackgroundRes(context);
    }

    public static int getFollowRemoveBackground(Context context) {
        return getUnsubscribeBackgroundRes(context);
    }

    public static int getFollowedButtonBackground(Context context) {
        return getUnsubscribeBackgroundRes(context);
    }

    public static int getTopBackground(Context context) {
        return getUpbarViewBackgroundRes(context);
    }

    public static int getTitleFrameBackgroundRes(Context context) {
        return getUpbarViewBackgroundRes(context);
    }

    public static int getTopBarBackground(Context context) {
        return getResourceForMode(context, R.drawable.bg_upbar_night, R.drawable.bg_upbar);
    }

    public static int getUpbarLeftImage(Context context) {
        return getResourceForMode(context, R.drawable.btn_back_night, R.drawable.btn_back);
    }

    public static int getUpbarRightImage(Context context) {
        return getTopSearchIconRes(context);
    }

    public static int getSearchIcon(Context context) {
        return getSearchIconRes(context);
    }

    public static int getSortIcon(Context context) {
        return getTopMenuIconRes(context);
    }

    public static int getAddIcon(Context context) {
        return getChannelAddIconRes(context);
    }

    public static int getAuthorIconRes(Context context) {
        return getAuthorDrawableRes(context);
    }

    public static int getReplyCountIconRes(Context context) {
        return getSmallReplyIconRes(context);
    }

    public static int themeReadIconResource(Context context) {
        return getReadIconRes(context);
    }

    public static int themeCommentIconResource(Context context) {
        return getBottomCommentIconRes(context);
    }

    public static int themeTimeIconResource(Context context) {
        return getResourceForMode(context, R.drawable.icon_history_night, R.drawable.icon_history);
    }

    public static int getScrollTopBackgroundRes(Context context) {
        return getPullUpIconRes(context);
    }

    public static int getLoadingDrawableRes(Context context) {
        return getNoteLoadingAnimationRes(context);
    }

    public static int getDefaultImage(Context context) {
        return getDefaultFocusImageRes(context);
    }

    public static int getDefaultImageRes(Context context) {
        return getDefaultBannerImageRes(context);
    }

    public static int getNoteFontSizeId(Context context) {
        return getDefaultNoteImageRes(context);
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
        return getThemeColor(context, nightColorId, dayColorId);
    }

    public static int contentBackgroundColor(Context context) {
        return getNoteBackgroundColor(context);
    }

    public static int listBackgroundColor(Context context) {
        return getNoteBackgroundColor(context);
    }

    public static int getRootBackgroundColor(Context context) {
        return getNoteBackgroundColor(context);
    }

    public static int getPageBackgroundColor(Context context) {
        return getNoteBackgroundColor(context);
    }

    public static int getPageBackgroundColor(Context context, boolean flag) {
        return getLightBackgroundColor(context, flag);
    }

    public static int getBackgroundColor(Context context, boolean flag) {
        return getLightBackgroundColor(context, flag);
    }

    public static int getHeaderBackgroundColor(Context context, boolean flag) {
        return getLightBackgroundColor(context, flag);
    }

    public static int getHeaderColor(Context context) {
        return getSearchBarBackgroundColor(context);
    }

    public static int getLineColor(Context context) {
        return getBottomDividerColor(context);
    }

    public static int getDialogBackgroundColor(Context context) {
        return getDialogPanelColor(context);
    }

    public static int getDialogContentBackgroundColor(Context context) {
        return getMiddleDividerColor(context);
    }

    public static int getStatusBarColor(Context context) {
        return getRalvonexBlueColor(context);
    }

    public static int getTitleBarColor(Context context) {
        return getRalvonexBlueColor(context);
    }

    public static int dialogTitleBarColor(Context context) {
        return getRalvonexBlueColor(context);
    }

    public static int titleBarColor(Context context, boolean flag) {
        return getNightBackgroundOrDayColor(context, flag, R.color.ralvonex_blue);
    }
}
