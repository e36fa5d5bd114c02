/*
 * Declares the per-user settings contract: typed getters and setters for display, reading, network
 * and download options, plus the key strings that name settings. getValue and setValue reach a
 * setting through its key string, and reset clears all user settings. Options with more than two
 * states are typed with enums from the option package instead of raw strings or ints.
 */
package cn.ralvonex.config;

import cn.ralvonex.option.AsyncLoadModeEnum;
import cn.ralvonex.option.NightModeEnum;
import cn.ralvonex.option.RegisterTypeEnum;
import cn.ralvonex.option.ScreenOrientationModeEnum;
import cn.ralvonex.option.TextStyleModeEnum;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.option.WapProviderConfigEnum;

/**
 * 用户变更设置接口，负责用户相关参数的记录
 */
public interface UserConfiguration {

    /**
     * 定义用户参数的关键字。
     */

    String CONFIGURATION_KEY_DEFAULT = "defaultsetting";

    /**
     * Brightness is exposed as an int through getBrightness and setBrightness. The interface
     * states no range for it.
     */
    String CONFIGURATION_KEY_BRIGHTNESS = "brightness";

    /**
     * No typed accessor in this interface is named after this key. The automatic check flag has
     * its own key, CONFIGURATION_KEY_AUTOVERSIONCHECK.
     */
    String CONFIGURATION_KEY_CHECKNEWVERSION = "newversion";

    String CONFIGURATION_KEY_VERSION = "version";

    /**
     * Like the version, feedback and about keys, this key has no getter or setter in this
     * interface. Here it can only be reached by key through getValue and setValue.
     */
    String CONFIGURATION_KEY_CLEARCACHE = "clearcache";

    String CONFIGURATION_KEY_FEEDBACK = "feedback";

    String CONFIGURATION_KEY_ABOUT = "about";

    /**
     * Two separate night keys exist, this one and night_model. The interface offers both a boolean
     * isNightMode and an enum-valued getNightModeEnum.
     */
    String CONFIGURATION_KEY_NIGHTMODE = "nightmode";

    String CONFIGURATION_KEY_NIGHT_MODEL = "night_model";

    String CONFIGURATION_KEY_TEXTSTYLE = "textstyle";

    /**
     * Font size and page size are both plain ints under separate keys. The interface sets no
     * bounds on either.
     */
    String CONFIGURATION_KEY_NOTEFONTSIZE = "notefontsize";

    String CONFIGURATION_KEY_NOTEPAGESIZE = "notepagesize";

    String CONFIGURATION_KEY_NOTEFULLSCREEN = "notefullscreen";

    String CONFIGURATION_KEY_AUTOREMEMBERPAGE = "autorememberpage";

    String CONFIGURATION_KEY_ZOOMFONT = "zoomfont";

    String CONFIGURATION_KEY_WAPPROVIDER = "wapprovider";

    /**
     * The WAP proxy host and port keys have no typed accessors here. The provider does:
     * getWapProvider returns it as a WapProviderConfigEnum.
     */
    String CONFIGURATION_KEY_WAPPROXYHOST = "wapproxyhost";

    String CONFIGURATION_KEY_WAPPROXYPORT = "wapproxyport";

    String CONFIGURATION_KEY_VIEWPIC = "viewpic";

    String CONFIGURATION_KEY_DISPLAYLISTIMAGE = "displaylistimage";

    String CONFIGURATION_KEY_DISPLAYAVATAR = "displayavatar";

    String CONFIGURATION_KEY_FILTERNOTE = "filternote";

    /**
     * An int count that sits beside the filternote flag. getFilterNoteWordCount and
     * setFilterNoteWordCount carry it with no range stated.
     */
    String CONFIGURATION_KEY_FILTERNOTEWORDCOUNT = "filternotewordcount";

    String CONFIGURATION_KEY_REGISTERTYPE = "registertype";

    String CONFIGURATION_KEY_AUTOVERSIONCHECK = "autoversioncheck";

    /**
     * The key text ends in ex, while the accessors are named getAsyncloadmode and setAsyncloadmode
     * and use AsyncLoadModeEnum.
     */
    String CONFIGURATION_KEY_ASYNCLOADMODEEX = "asyncloadmodeex";

    String CONFIGURATION_KEY_SCROLLSPEED = "scrollspeed";

    String CONFIGURATION_KEY_SCREENORIENTATIONMODE = "screenorientationmode";

    /**
     * The constant is spelled RECOREDLOG but its key text is recordlog. Neither this key nor
     * logerror has a typed accessor in this interface.
     */
    String CONFIGURATION_KEY_RECOREDLOG = "recordlog";

    String CONFIGURATION_KEY_LOGERROR = "logerror";

    String CONFIGURATION_KEY_DOWNLOADONLYINWIFI = "downloadonlyinwifi";

    String CONFIGURATION_KEY_CLICKSCROLL = "clickscroll";

    String CONFIGURATION_KEY_DOWNLOADWITHPIC = "downloadwithpic";

    /**
     * Key for the flag that isAutoLoadData and setAutoLoadData carry as a boolean.
     */
    String CONFIGURATION_KEY_AUTOLOADDATA = "autoloaddata";
    
    /**
     * 快速回复
     */
    String CONFIGURATION_KEY_FASTNOTE = "fastnote";
    
    /**
     * 启用手势翻页
     */
    String CONFIGURATION_KEY_GESTUREPAGING = "gesture_paging";
    
    /**
     * 是否显示大图
     */
    String CONFIGURATION_KEY_ALLOWVIEWBIGPIC="showbigpicture";
    
    /**
     * 只看楼主
     */
    String CONFIGURATION_KEY_SHOWOWNERONLY="showowneronly";
    
    /**
     * 获取屏幕亮度
     * 
     * @return 设置的屏幕亮度
     */
    int getBrightness();

    /**
     * 设置屏幕亮度
     * 
     * @param brightness 屏幕亮度
     */
    void setBrightness(int brightness);

    /**
     * 是否进行晚间模式
     * 
     * @return
     */
    boolean isNightMode();

    /**
     * 设置夜晚模式
     * 
     * @param isNightMode
     */
    void setNightMode(boolean isNightMode);

    /**
     * 获取夜晚模式的枚举值
     * 
     * @return
     */
    NightModeEnum getNightModeEnum();

    /**
     * 设置夜晚模式的枚举值
     * 
     * @param enumValue
     */
    void setNightModeEnum(NightModeEnum enumValue);

    /**
     * 获取文字显示模式
     * 
     * @return
     */
    TextStyleModeEnum getTextStyleModeEnum();

    /**
     * 设置文字显示模式
     * 
     * @param enumValue
     */

    void setTextStyleModeEnum(TextStyleModeEnum enumValue);

    /**
     * 获取显示的字体大小
     * 
     * @return
     */
    int getFontSize();

    /**
     * 获取帖子中分页显示的每页数目
     * 
     * @return
     */
    int getPageSize();

    /**
     * 设置文章的显示字体的大小
     * 
     * @param fontSize
     */
    void setFontSize(int fontSize);

    /**
     * 设置文章的分页显示的数目
     * 
     * @param pageSize
     */
    void setPageSize(int pageSize);

    /**
     * 是否全屏显示帖子内容
     * 
     * @return
     */
    boolean isNoteFullScreen();

    /**
     * 设置是否全屏显示内容
     * 
     * @param isFullScreen
     */
    void setNoteFullScreen(boolean isFullScreen);

    /**
     * The method name is spelled Remeber; it is a plain boolean getter with a matching setter
     * below.
     */
    boolean isAutoRemeberPage();

    void setAutoRemeberPage(boolean isAutoRemeber);

    boolean isZoomFont();

    void setZoomFont(boolean isZoomFont);

    /**
     * Returns the provider as a WapProviderConfigEnum rather than as the raw key text.
     */
    WapProviderConfigEnum getWapProvider();

    void setWapProvider(WapProviderConfigEnum wapProvider);

    ViewPictureModeEnum getViewPicMode();

    void setViewPicMode(ViewPictureModeEnum viewPicMode);

    boolean isDisplayListImage();

    void setDisplayListImage(boolean isDisplayListImage);

    boolean isDisplayAvatar();

    void setDisplayAvatar(boolean isDisplayAvatar);

    boolean isFilterNote();

    void setFilterNote(boolean isFilterNote);

    /**
     * A plain int with no range stated by the interface.
     */
    int getFilterNoteWordCount();

    void setFilterNoteWordCount(int filterNoteWordCount);

    RegisterTypeEnum getRegisterType();

    void setRegisterType(RegisterTypeEnum registerType);

    boolean isAutoVersionCheck();

    void setAutoVersionCheck(boolean isAutoCheck);

    /**
     * The mode is typed as AsyncLoadModeEnum, so callers never handle the raw key text.
     */
    AsyncLoadModeEnum getAsyncloadmode();

    void setAsyncloadmode(AsyncLoadModeEnum mode);

    /**
     * Scroll speed is a plain int, and the interface sets no unit or range for it.
     */
    int getScrollspeed();

    void setScrollspeed(int scrollspeed);

    /**
     * Screen orientation is typed as ScreenOrientationModeEnum, not as an int or string.
     */
    ScreenOrientationModeEnum getScreenOrientationMode();

    void setScreenOrientationMode(ScreenOrientationModeEnum screenOrientationMode);

    boolean isDownloadOnlyInWifi();

    void setDownloadOnlyInWifi(boolean isDownloadOnlyInWifi);

    boolean isClickScroll();

    void setClickScroll(boolean isClickScroll);

    boolean isDownloadWithPicture();

    void setDownloadWithPicture(boolean isDownloadWithPicture);

    /**
     * Boolean getter with a matching setter, the last typed pair before the enable flags
     * documented below.
     */
    boolean isAutoLoadData();

    void setAutoLoadData(boolean isAutoLoadData);
    
    /**
     * 是否启用快速回复
     * @return
     */
    boolean isFastNote();

    /**
     * 设置是否启用快速回复
     * @param isFastNote
     */
    void setFastNote(boolean isFastNote);
    
    /**
     * 是否启用手势翻页
     * @return
     */
    boolean isAllowGesturePaging();
    
    /**
     * 设置是否启用手势翻页
     * @param isAllowGesturePaging
     */
    void setAllowGesturePaging(boolean isAllowGesturePaging);
    
    /**
     * 是否显示大图
     * @return
     */
    boolean isAllowViewBigPic();
    
    /**
     * 设置是否显示大图
     * @param isAllowViewBigPic
     */
    void setAllowViewBigPic(boolean isAllowViewBigPic);
    
    /**
     * 是否只显示楼主
     * @return
     */
    boolean isShowOwnerOnly();
    
    /**
     * 设置是否只显示楼主
     * @param isShowOwnerOnly
     */
    void setShowOwnerOnly(boolean isShowOwnerOnly);

    /**
     * 获得用户某字段的配置信息。
     * 
     * @param key 关键字。
     * @return 返回对应key的值。
     */
    String getValue(String key);

    /**
     * 设置用户配置项的值。
     * 
     * @param key 参数类型
     * @param value 设置的值
     */
    void setValue(String key, String value);

    /**
     * 清空用户所有参数的设置
     */
    void reset();

}
