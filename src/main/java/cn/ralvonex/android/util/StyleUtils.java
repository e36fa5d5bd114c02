/*
 * Maps the night-mode flag of the user configuration to day or night variants of colors and
 * drawables, and applies some of them straight to views. Getters return resource ids that the
 * caller must resolve. Ids from R.color go through getResources().getColor or serve as background
 * resources, and ids from R.drawable go to setBackgroundResource or an image setter. The class
 * holds no state of its own: every method asks UserConfigurationUtils for the configuration on
 * each call. A view styled earlier keeps its look until it is styled again after a mode change.
 * The view-applying methods share the private text-color and background helpers, so upbar and
 * bottom buttons use the same text color.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.android.tab.TabEnum;
import cn.ralvonex.config.UserConfigurationUtils;

/**
 * 样式工具类
 * 
 */
public class StyleUtils {
    
    /**
     * 获取分割线 资源ID
     */
    public static int getListDivRes(final Context context) {
        // The configuration is cast to RalvonexUserConfiguration, so any other configuration type
        // throws ClassCastException. This method and the getters down to getSectionLine's earlier
        // neighbours call isNightMode without a null check; only the getters from
        // getSecondaryColorRes on fall back to the day resource on a null configuration.
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        // Returns a drawable id, not a color. Pass it to a drawable API such as a divider setter,
        // never to getColor.
        return config.isNightMode() ? R.drawable.listview_divider_night
                : R.drawable.listview_divider;
    }
    
    /**
     * 标题颜色
     */
    public static int getTitleColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.nighttitle : R.color.articlelistitemtextcolor;
    }
    
    public static int getListItemBgRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.listitem_bg_night : R.drawable.listitem_bg;
    }
    
    /**
     * Yields the same pair of ids as getAppBackgroundColorRes, so the list background and the
     * application background stay identical in both modes.
     */
    public static int getListBackColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.application_bg_night : R.color.application_bg;
    }
    
    public static int getListTitleColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.nightlisttitle : R.color.notelisttitle;
    }
    
    public static int getForumListItemAuthorColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.forumlist_itemauthor_night
                : R.color.forumlist_itemauthor;
    }
    
    public static int getForumListItemTextColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.forumlist_itemtext_night : R.color.forumlist_itemtext;
    }
    
    public static int getForumListItemTitleColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.forumlist_itemtitle_night
                : R.color.forumlist_itemtitle;
    }
    
    public static int getNoteOwnerInfoColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.noteitem_owner_night : R.color.noteitem_owner;
    }

    public static int getNoteItemTitleColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.notehead_title_night : R.color.notehead_title;
    }
    
    public static int getNoteItemTextColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.noteitem_text_night : R.color.noteitem_text;
    }
    
    public static int getNoteItemContentTextColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.noteitem_content_text_night
                : R.color.noteitem_content_text;
    }
    
    /**
     * Yields the same color ids as getNoteBackColorRes, note_bg by day and note_bg_night by night.
     */
    public static int getNoteListContentColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.note_bg_night : R.color.note_bg;
    }
    
    public static int getNoteListBackColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        // This pair differs from getNoteListContentColorRes: nightnotelistcontent by night,
        // notetitlebackcolor by day.
        return config.isNightMode() ? R.color.nightnotelistcontent : R.color.notetitlebackcolor;
    }
    
    public static int getNoteBackColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.note_bg_night : R.color.note_bg;
    }
    
    public static int getBottomBarBackgroundResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.bg_bottom_bar_night : R.drawable.bg_bottom_bar;
    }
    
    /**
     * Picks the tab-bar button drawable for a tab in the current mode. The per-tab getters below
     * return the same ids as this method does for their tab.
     */
    public static int getBottomBarResource(final Context context, final TabEnum tabEnum) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        // The outer test chooses the night or day chain; each chain then compares the tab against
        // FOCUS, FORUM, BLOG and BOOK in turn. Any other value, including null, falls through to
        // the setting drawable. For example, night mode with BLOG yields btn_bottom_blog_night,
        // and day mode with a null tab yields btn_bottom_setting.
        return config.isNightMode() ? tabEnum == TabEnum.FOCUS ? R.drawable.btn_bottom_focus_night
                : tabEnum == TabEnum.FORUM ? R.drawable.btn_bottom_forum_night
                        : tabEnum == TabEnum.BLOG ? R.drawable.btn_bottom_blog_night
                                : tabEnum == TabEnum.BOOK ? R.drawable.btn_bottom_book_night
                                        : R.drawable.btn_bottom_setting_night
                : tabEnum == TabEnum.FOCUS ? R.drawable.btn_bottom_focus
                        : tabEnum == TabEnum.FORUM ? R.drawable.btn_bottom_forum
                                : tabEnum == TabEnum.BLOG ? R.drawable.btn_bottom_blog
                                        : tabEnum == TabEnum.BOOK ? R.drawable.btn_bottom_book
                                                : R.drawable.btn_bottom_setting;
    }
    
    /**
     * Equivalent to getBottomBarResource(context, TabEnum.FOCUS) and kept in step with it. A
     * change to one of these drawables must be made in both places.
     */
    public static int getBottomBarFocusResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_bottom_focus_night : R.drawable.btn_bottom_focus;
        
    }
    
    public static int getBottomBarBookResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_bottom_book_night : R.drawable.btn_bottom_book;
    }
    
    public static int getBottomBarBlogResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_bottom_blog_night : R.drawable.btn_bottom_blog;
    }
    
    public static int getBottomBarForumResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_bottom_forum_night : R.drawable.btn_bottom_forum;
    }
    
    public static int getBottomBarSettingResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_bottom_setting_night
                : R.drawable.btn_bottom_setting;
    }
    
    public static int getBottomBarPageUpResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_page_up_night : R.drawable.btn_page_up;
    }
    
    public static int getBottomBarPageNextResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_page_next_night : R.drawable.btn_page_next;
    }
    
    public static int getBottomBarPageFirstResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_page_first_night : R.drawable.btn_page_first;
    }
    
    public static int getBottomBarPageLastResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_page_last_night : R.drawable.btn_page_last;
    }
    
    public static int getBottomBarCatalogResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_catalog_night : R.drawable.btn_catalog;
    }
    
    public static int getBottomBarFullScreenResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_full_screen_night : R.drawable.btn_full_screen;
    }
    
    public static int getBottomBarBackResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_back_night : R.drawable.btn_back;
    }
    
    public static int getBottomBarPageInfoResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_page_info_night : R.drawable.btn_page_info;
    }
    
    public static int getBottomBarUnFullScreenResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_un_full_screen_night
                : R.drawable.btn_un_full_screen;
    }
    
    public static int getBottomBarRefreshResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_refresh_night : R.drawable.btn_refresh;
    }
    
    /**
     * Styles an upbar button's background and text color in one go. isDown selects the pressed
     * background. A null view is a no-op, since the configuration is reached through the view's
     * own context.
     */
    public static void initUpbarButtonView(final TextView textView, final boolean isDown) {
        if (textView != null) {
            final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                    .getConfig(textView.getContext());
            // The mode is read once and handed to both helpers, so background and text color
            // always agree even if the setting changes between the two calls.
            final boolean isNightMode = config.isNightMode();
            initUpbarButtonBackground(textView, isNightMode, isDown);
            initUpbarButtonTextColor(textView, isNightMode);
        }
    }
    
    /**
     * Shared by the upbar and bottom-button paths. Both get the same text color for a given mode.
     */
    private static void initUpbarButtonTextColor(final TextView textView, final boolean isNightMode) {
        final Context context = textView.getContext();
        int textColorResId = isNightMode ? R.color.upbar_button_text_night
                : R.color.upbar_button_text;
        // setTextColor expects an ARGB value, so the color id is resolved through the context's
        // resources first. Passing the raw id would paint the text with an arbitrary color.
        textView.setTextColor(context.getResources().getColor(textColorResId));
    }
    
    /**
     * Four cases: day pressed gives bg_btn_click, day normal gives bg_btn_normal, night pressed
     * gives bg_btn_click_night, and night normal gives bg_btn_normal_night.
     */
    private static void initUpbarButtonBackground(final TextView textView, final boolean isNightMode,
            final boolean isDown) {
        
        if (!isNightMode) {
            textView.setBackgroundResource(isDown ? R.drawable.bg_btn_click : R.drawable.bg_btn_normal);
        } else {
            textView.setBackgroundResource(isDown ? R.drawable.bg_btn_click_night
                    : R.drawable.bg_btn_normal_night);
        }
    }
    
    /**
     * Unlike initUpbarButtonView, there is no null check here, so a null view throws
     * NullPointerException when its context is read. Only the text color changes; the background
     * is left as it is.
     */
    public static void initBottomButtonTextColor(final TextView textView) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(textView.getContext());
        final boolean isNightMode = config.isNightMode();
        initUpbarButtonTextColor(textView, isNightMode);
    }
    
    /**
     * Gives a bottom-bar cell its pressed or released background. A released cell uses the same
     * transparent color in both modes, so only the pressed drawable depends on night mode.
     */
    public static void initBottomLinearLayoutBackground(final LinearLayout layout, final boolean isDown) {
        int transColorResId = R.color.transcolor;
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(layout.getContext());
        final boolean isNightMode = config.isNightMode();
        if (!isNightMode) {
            // setBackgroundResource also accepts a color id, which is why the transparent color
            // and a drawable can share this call.
            layout.setBackgroundResource(isDown ? R.drawable.bg_bottom_click : transColorResId);
        } else {
            layout.setBackgroundResource(isDown ? R.drawable.bg_bottom_click_night : transColorResId);
        }
    }
    
    /**
     * Despite the Resource suffix, this returns a color id, as does getMenuBackgroundResource.
     * Resolve it with getColor before using it as a text color.
     */
    public static int getMenuTextColorResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.menu_text_color_night : R.color.menu_text_color;
    }
    
    /**
     * Returns a drawable id for the upbar background. getUpbarViewBackground returns color ids
     * instead, so the two are not interchangeable.
     */
    public static int getUpbarBackgroundResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.bg_upbar_night : R.drawable.bg_upbar;
    }
    
    public static int getMenuBackgroundResource(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.bg_menu_night : R.color.bg_menu;
    }
    
    public static int getListDownloadIcRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.listdownload_selector_night
                : R.drawable.listdownload_selector;
    }
    
    public static int getAppBackgroundColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.application_bg_night : R.color.application_bg;
    }
    
    public static int getLoginAndRegisterBackgroundRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        // Night mode reuses a generic gray background, while day mode has a color of its own for
        // the login and register screens.
        return config.isNightMode() ? R.color.bg_gray_night : R.color.login_bg;
    }
    
    /**
     * 获取按钮背景色（shape）
     */
    public static int getButtonBackgroundRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.btn_background_night : R.drawable.btn_background;
    }
    
    /**
     * 获取按钮文字色
     */
    public static int getButtonTextColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        // Both branches return content_black, so buttons get the same text color in both modes. A
        // night-specific color would have to go into the first branch.
        if (config.isNightMode()) {
            return R.color.content_black;
        } else {
            return R.color.content_black;
        }
    }
    
    /**
     * 文字的主要颜色
     */
    public static int getTextColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.color.text_night : R.color.text_normal;
    }
    
    /**
     * Returns a drawable id meant as the background of an edit field.
     */
    public static int getIssueEditTextBgResId(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        return config.isNightMode() ? R.drawable.bg_issue_edittext_night
                : R.drawable.bg_issue_edittext;
    }
    
    /**
     * 获取普通信息的颜色
     */
    public static int getSecondaryColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        // From here on the getters tolerate a null configuration: the && stops before isNightMode
        // is called, and the day resource is returned.
        if (config != null && config.isNightMode()) {
            return R.color.font_secondarycolor_night;
        } else {
            return R.color.font_secondarycolor;
        }
    }
    
    /**
     * 引用内容背景色
     */
    public static int getQuoteBgColor(final Context context) {
        // Returns a color resource id rather than a resolved color value, whatever the name
        // suggests. A caller building spans or paint colors must still resolve it through
        // getResources().getColor.
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        if (config != null && config.isNightMode()) {
            return R.color.color_quote_bg_night;
        } else {
            return R.color.color_quote_bg_day;
        }
    }
    
    public static int getMainColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        if (config != null && config.isNightMode()) {
            return R.color.font_maincolor_night;
        } else {
            return R.color.font_maincolor;
        }
    }
    
    /**
     * 通用顶部标题
     */
    public static int getUpbarViewBackground(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        if (config != null && config.isNightMode()) {
            return R.color.upbarview_night_bg;
        } else {
            // The day variant is a shared light-blue color, not an upbar-specific one, so changing
            // common_light_blue also recolors this title bar.
            return R.color.common_light_blue;
        }
    }
    
    /**
     * 获取微论主题默认图标
     */
    public static int getDefaultMicrobbsIconRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        if (config != null && config.isNightMode()) {
            return R.drawable.microbbs_defaulticon_night;
        } else {
            return R.drawable.microbbs_defaulticon;
        }
    }
    
    /**
     * 获取文章详情底部的背景
     */
    public static int getNoteContentBottomBgRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        if (config != null && config.isNightMode()) {
            return R.drawable.note_bottom_bg_night;
        } else {
            return R.drawable.note_bottom_bg;
        }
    }
    
    /**
     * Color for items already opened. Like the other late getters, it yields the day color when no
     * configuration is available.
     */
    public static int getIsReadedColorRes(final Context context) {
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        if (config != null && config.isNightMode()) {
            return R.color.isreaded_night;
        } else {
            return R.color.isreaded;
        }
    }
    
    /**
     * 获取用于分割不同分组的底色
     */
    public static int getSectionLine(final Context context) {
        // Returns a color id used as the fill between groups of list items.
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(context);
        if (config != null && config.isNightMode()) {
            return R.color.sectionline_night_bg;
        } else {
            return R.color.sectionline_normal_bg;
        }
    }
}
