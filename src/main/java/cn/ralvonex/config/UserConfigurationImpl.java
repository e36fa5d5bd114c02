/*
 * Holds one user's reading, display and network settings in memory, through typed getters and
 * setters and through a string key/value pair used for persistence. setValue parses a stored
 * string into the matching field, and getValue turns the field back into a string in a form
 * setValue can parse, so the two must keep the same key names and formats in step. reset puts back
 * a fixed set of defaults, several of which differ from the initial values a new instance gets
 * from its field initializers. Every field is plain, with no synchronization.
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
 * No setter checks its argument; the only range rule applied anywhere is the upper clamp in
 * getFontSize.
 */
public class UserConfigurationImpl implements UserConfiguration {

    /**
     * Stored under the key showbigpicture; true both for a new instance and after reset.
     */
    private boolean allowViewBigPic = true;
    
    /**
     * 20 for a new instance but 100 after reset; nothing bounds it, so zero or negative values
     * reach callers as given.
     */
    private int pageSize = 20;

    /**
     * Stored unclamped and capped at 22 only when getFontSize reads it; 16 for a new instance, 17
     * after reset.
     */
    private int fontSize = 16;

    /**
     * Kept apart from isFilterNote, which is the on/off switch stored under filternote; nothing
     * links the two, so this count keeps its value while the switch is off.
     */
    private int filterNoteWordCount = 0;

    /**
     * Taken as given from setBrightness or the brightness key, with no range check; 0 initially
     * and after reset.
     */
    private int brightness = 0;

    private WapProviderConfigEnum wapProvider = WapProviderConfigEnum.NONE;

    /**
     * AUTO for a new instance, but reset sets SMALL.
     */
    private ViewPictureModeEnum viewPicMode = ViewPictureModeEnum.AUTO;

    /**
     * Reached only through its setter and getter and the gesture_paging key; false initially and
     * after reset.
     */
    private boolean allowGesturePaging = false;

    private boolean noteFullScreen = false;

    private boolean showOwnerOnly = false;

    private boolean autoRemeberPage = true;

    private ScreenOrientationModeEnum screenOrientationMode = ScreenOrientationModeEnum.AUTO;

    private boolean autoLoadData = true;

    /**
     * False for a new instance but true after reset.
     */
    private boolean clickscroll = false;

    /**
     * 50 for a new instance, 20 after reset; no bounds are applied.
     */
    private int scrollspeed = 50;

    private boolean autoversioncheck = true;

    private AsyncLoadModeEnum asyncloadmode = AsyncLoadModeEnum.AUTO;

    /**
     * Independent of the nightMode boolean below: the night_model key stores this enum's mode
     * string while nightmode stores the boolean, and changing one never updates the other.
     */
    private NightModeEnum nightModeEnum = NightModeEnum.DAY;

    /**
     * reset does not touch this field, so it keeps whatever value was last set.
     */
    private boolean nightMode = false;

    private TextStyleModeEnum textStyleModeEnum = TextStyleModeEnum.Default;

    private RegisterTypeEnum registerTypeEnum = RegisterTypeEnum.CLIENT;

    /**
     * Like isDisplayListImg below, reset leaves this flag as it is.
     */
    private boolean isDisplayAvatar = true;

    private boolean isDisplayListImg = true;

    private boolean isFilterNote = false;

    private boolean mFastNote = false;

    private boolean mDownloadWithPicture = false;

    private boolean mDownloadOnlyInWifi = false;

    /**
     * True for a new instance and after reset; stored under the key zoomfont.
     */
    private boolean mZoomFont = true;

    /**
     * This assignment repeats the field initializer, and every other field keeps its declared
     * default rather than the values reset would give.
     */
    public UserConfigurationImpl() {
        // allowad to load big picture
        allowViewBigPic = true;
    }

    @Override
    public void setBrightness(final int brightness) {
        this.brightness = brightness;
    }

    @Override
    public int getBrightness() {
        return brightness;
    }

    @Override
    public void setNightMode(final boolean nightMode) {
        this.nightMode = nightMode;
    }

    @Override
    public boolean isNightMode() {
        return nightMode;
    }

    @Override
    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setFontSize(final int noteFontSize) {
        // No clamping happens here; an oversized value is stored and only capped when getFontSize
        // reads it.
        fontSize = noteFontSize;
    }

    @Override
    public int getFontSize() {
        // The clamp writes back into the field. So after setFontSize(30), the first getFontSize
        // call returns 22, and from then on getValue("notefontsize") also gives "22"; before that
        // call getValue would still give "30". Values at or below 22, including zero or negatives,
        // pass through unchanged.
        if (fontSize > 22) {
            fontSize = 22;
        }
        return fontSize;
    }

    @Override
    public void setFilterNoteWordCount(final int filterNoteWordCount) {
        this.filterNoteWordCount = filterNoteWordCount;
    }

    @Override
    public int getFilterNoteWordCount() {
        return filterNoteWordCount;
    }

    @Override
    public void setWapProvider(final WapProviderConfigEnum wapProvider) {
        this.wapProvider = wapProvider;
    }

    @Override
    public WapProviderConfigEnum getWapProvider() {
        return wapProvider;
    }

    @Override
    public void setViewPicMode(final ViewPictureModeEnum viewPicMode) {
        this.viewPicMode = viewPicMode;
    }

    @Override
    public ViewPictureModeEnum getViewPicMode() {
        return viewPicMode;
    }

    @Override
    public void setNoteFullScreen(final boolean fullScreen) {
        noteFullScreen = fullScreen;
    }

    @Override
    public boolean isNoteFullScreen() {
        return noteFullScreen;
    }

    @Override
    public void setShowOwnerOnly(final boolean showOwnerOnly) {
        this.showOwnerOnly = showOwnerOnly;
    }

    @Override
    public boolean isShowOwnerOnly() {
        return showOwnerOnly;
    }

    @Override
    public void setAutoRemeberPage(final boolean autoRemeberPage) {
        this.autoRemeberPage = autoRemeberPage;
    }

    @Override
    public boolean isAutoRemeberPage() {
        return autoRemeberPage;
    }

    @Override
    public void setScreenOrientationMode(final ScreenOrientationModeEnum landscapeMode) {
        screenOrientationMode = landscapeMode;
    }

    @Override
    public ScreenOrientationModeEnum getScreenOrientationMode() {
        return screenOrientationMode;
    }

    @Override
    public void setAutoLoadData(final boolean autoLoadData) {
        this.autoLoadData = autoLoadData;
    }

    @Override
    public boolean isAutoLoadData() {
        return autoLoadData;
    }

    @Override
    public void setClickScroll(final boolean clickscoll) {
        clickscroll = clickscoll;
    }

    @Override
    public void setScrollspeed(final int scrollspeed) {
        this.scrollspeed = scrollspeed;
    }

    @Override
    public int getScrollspeed() {
        return scrollspeed;
    }

    @Override
    public void setAutoVersionCheck(final boolean check) {
        autoversioncheck = check;
    }

    @Override
    public boolean isAutoVersionCheck() {
        return autoversioncheck;
    }

    @Override
    public void setAsyncloadmode(final AsyncLoadModeEnum asyncloadmode) {
        this.asyncloadmode = asyncloadmode;
    }

    @Override
    public AsyncLoadModeEnum getAsyncloadmode() {
        return asyncloadmode;
    }

    @Override
    public boolean isAllowViewBigPic() {
        return allowViewBigPic;
    }

    @Override
    public void setAllowViewBigPic(final boolean allowViewBigPic) {
        this.allowViewBigPic = allowViewBigPic;
    }

    @Override
    public void setZoomFont(final boolean zoomFont) {
        mZoomFont = zoomFont;
    }

    /*
     * 是否支持字体大小设置.
     */
    @Override
    public boolean isZoomFont() {
        return mZoomFont;
    }

    @Override
    public void reset() {
        // Changes memory only; nothing is written to storage here. nightMode, isDisplayAvatar and
        // isDisplayListImg are not reset. Several values differ from the initializers: pageSize
        // 100 vs 20, fontSize 17 vs 16, viewPicMode SMALL vs AUTO, clickscroll true vs false,
        // scrollspeed 20 vs 50.
        allowViewBigPic = true;
        pageSize = 100;
        fontSize = 17;
        filterNoteWordCount = 0;
        brightness = 0;
        wapProvider = WapProviderConfigEnum.NONE;
        viewPicMode = ViewPictureModeEnum.SMALL;
        noteFullScreen = false;
        showOwnerOnly = false;
        autoRemeberPage = true;
        screenOrientationMode = ScreenOrientationModeEnum.AUTO;
        autoLoadData = true;
        clickscroll = true;
        scrollspeed = 20;
        autoversioncheck = true;
        allowGesturePaging = false;
        asyncloadmode = AsyncLoadModeEnum.AUTO;
        nightModeEnum = NightModeEnum.DAY;
        registerTypeEnum = RegisterTypeEnum.CLIENT;
        isFilterNote = false;
        textStyleModeEnum = TextStyleModeEnum.Default;

        mFastNote = false;
        mDownloadWithPicture = false;
        mDownloadOnlyInWifi = false;
        mZoomFont = true;
    }

    @Override
    public void setValue(final String key, final String value) {
        // Keys are matched with case-sensitive equals against a chain of literals. A null key
        // throws NullPointerException, and an unknown key changes nothing. The integer keys use
        // Integer.parseInt, so "abc" or an empty string throws NumberFormatException and the field
        // keeps its old value.
        if (key.equals("notepagesize")) {
            pageSize = Integer.parseInt(value);
        } else if (key.equals("notefontsize")) {
            fontSize = Integer.parseInt(value);
        } else if (key.equals("filternotewordcount")) {
            filterNoteWordCount = Integer.parseInt(value);
        } else if (key.equals("wapprovider")) {
            // Each enum key hands the raw string to that enum's own fromMode, so what an
            // unrecognized string maps to is decided there.
            wapProvider = WapProviderConfigEnum.fromMode(value);
        } else if (key.equals("viewpic")) {
            viewPicMode = ViewPictureModeEnum.fromMode(value);
        } else if (key.equals("showowneronly")) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; "yes", "1" or
            // null all become false.
            showOwnerOnly = Boolean.parseBoolean(value);
        } else if (key.equals("notefullscreen")) {
            noteFullScreen = Boolean.parseBoolean(value);
        } else if (key.equals("autorememberpage")) {
            autoRemeberPage = Boolean.parseBoolean(value);
        } else if (key.equals("autoloaddata")) {
            autoLoadData = Boolean.parseBoolean(value);
        } else if (key.equals("screenorientationmode")) {
            screenOrientationMode = ScreenOrientationModeEnum.fromMode(value);
        } else if (key.equals("scrollspeed")) {
            scrollspeed = Integer.parseInt(value);
        } else if (key.equals("autoversioncheck")) {
            autoversioncheck = Boolean.parseBoolean(value);
        } else if (key.equals("showbigpicture")) {
            allowViewBigPic = Boolean.parseBoolean(value);
        } else if (key.equals("asyncloadmodeex")) {
            asyncloadmode = AsyncLoadModeEnum.fromMode(value);
        } else if (key.equals("gesture_paging")) {
            allowGesturePaging = Boolean.parseBoolean(value);
        } else if (key.equals("brightness")) {
            brightness = Integer.parseInt(value);
        } else if (key.equals("night_model")) {// 白天夜晚模式
            nightModeEnum = NightModeEnum.fromMode(value);
        } else if (key.equals("nightmode")) {
            nightMode = Boolean.parseBoolean(value);
        } else if (key.equals("clickscroll")) {
            clickscroll = Boolean.parseBoolean(value);
        } else if (key.equals("registertype")) {
            // Stored as an integer string, matching Integer.toString(registerTypeEnum.getType()) in
            // getValue. A non-numeric value throws before valueof is reached.
            registerTypeEnum = RegisterTypeEnum.fromType(Integer.parseInt(value));
        } else if (key.equals("displayavatar")) {
            isDisplayAvatar = Boolean.parseBoolean(value);
        } else if (key.equals("displaylistimage")) {
            isDisplayListImg = Boolean.parseBoolean(value);
        } else if (key.equals("filternote")) {
            // Boolean.valueOf(String) parses the same way as parseBoolean, and the Boolean result
            // is auto-unboxed into the primitive field.
            isFilterNote = Boolean.valueOf(value);
        } else if (key.equals("fastnote")) {
            mFastNote = Boolean.valueOf(value);
        } else if (key.equals("downloadwithpic")) {
            mDownloadWithPicture = Boolean.valueOf(value);
        } else if (key.equals("downloadonlyinwifi")) {
            mDownloadOnlyInWifi = Boolean.valueOf(value);
        } else if (key.equals("textstyle")) {
            textStyleModeEnum = TextStyleModeEnum.fromMode(value);
        } else if (key.equals("zoomfont")) {
            mZoomFont = Boolean.parseBoolean(value);
        }
    }

    /**
     * Returns null for an unknown key, and the caller must handle that. The enum branches call
     * getMode() or getType() on the field, so a null passed earlier to one of the enum setters
     * makes that key throw NullPointerException here.
     */
    @Override
    public String getValue(final String key) {
        // Integers are written with Integer.toString and booleans as "true" or "false", the forms
        // setValue parses back. For example, pageSize 100 becomes "100", and
        // setValue("notepagesize", "100") restores it.
        String value = null;

        if (key.equals("notepagesize")) {
            value = Integer.toString(pageSize);
        } else if (key.equals("notefontsize")) {
            // Reads the field directly, so an oversized font size is reported unclamped unless
            // getFontSize has already run.
            value = Integer.toString(fontSize);
        } else if (key.equals("filternotewordcount")) {
            value = Integer.toString(filterNoteWordCount);
        } else if (key.equals("wapprovider")) {
            value = wapProvider.getMode();
        } else if (key.equals("viewpic")) {
            value = viewPicMode.getMode();
        } else if (key.equals("showowneronly")) {
            value = Boolean.toString(showOwnerOnly);
        } else if (key.equals("notefullscreen")) {
            value = Boolean.toString(noteFullScreen);
        } else if (key.equals("autorememberpage")) {
            value = Boolean.toString(autoRemeberPage);
        } else if (key.equals("autoloaddata")) {
            value = Boolean.toString(autoLoadData);
        } else if (key.equals("screenorientationmode")) {
            value = screenOrientationMode.getMode();
        } else if (key.equals("scrollspeed")) {
            value = Integer.toString(scrollspeed);
        } else if (key.equals("autoversioncheck")) {
            value = Boolean.toString(autoversioncheck);
        } else if (key.equals("showbigpicture")) {
            value = Boolean.toString(allowViewBigPic);
        } else if (key.equals("asyncloadmodeex")) {
            value = asyncloadmode.getMode();
        } else if (key.equals("gesture_paging")) {
            value = Boolean.toString(allowGesturePaging);
        } else if (key.equals("brightness")) {
            value = Integer.toString(brightness);
        } else if (key.equals("night_model")) {// 白天夜晚模式
            value = nightModeEnum.getMode();
        } else if (key.equals("nightmode")) {
            // String.valueOf(boolean) gives the same text as Boolean.toString, so this stays
            // parseable by setValue.
            value = String.valueOf(nightMode);
        } else if (key.equals("textstyle")) {// 字体
            value = textStyleModeEnum.getMode();
        } else if (key.equals("registertype")) {
            value =  Integer.toString(registerTypeEnum.getType());
        } else if (key.equals("clickscroll")) {
            value = Boolean.toString(clickscroll);
        } else if (key.equals("displayavatar")) {
            value = Boolean.toString(isDisplayAvatar);
        } else if (key.equals("displaylistimage")) {
            value = Boolean.toString(isDisplayListImg);
        } else if (key.equals("filternote")) {
            value = String.valueOf(isFilterNote);
        } else if (key.equals("fastnote")) {
            value = String.valueOf(mFastNote);
        } else if (key.equals("downloadwithpic")) {
            value = String.valueOf(mDownloadWithPicture);
        } else if (key.equals("downloadonlyinwifi")) {
            value = String.valueOf(mDownloadOnlyInWifi);
        } else if (key.equals("zoomfont")) {
            value = Boolean.toString(mZoomFont);
        }
        return value;
    }

    @Override
    public boolean isAllowGesturePaging() {
        return allowGesturePaging;
    }

    @Override
    public void setAllowGesturePaging(final boolean allowGesturePaging) {
        this.allowGesturePaging = allowGesturePaging;
    }

    @Override
    public void setNightModeEnum(final NightModeEnum nightModeEnum) {
        this.nightModeEnum = nightModeEnum;
    }

    /*
     * 主题.
     */
    @Override
    public NightModeEnum getNightModeEnum() {
        return nightModeEnum;
    }

    @Override
    public void setRegisterType(final RegisterTypeEnum registerType) {
        this.registerTypeEnum = registerType;
    }

    @Override
    public RegisterTypeEnum getRegisterType() {
        return registerTypeEnum;
    }

    /**
     * 是否支持点击滚屏.
     */
    @Override
    public boolean isClickScroll() {
        return clickscroll;
    }

    @Override
    public void setDisplayAvatar(final boolean isDisplayAvatar) {
        this.isDisplayAvatar = isDisplayAvatar;
    }

    @Override
    public boolean isDisplayAvatar() {
        return isDisplayAvatar;
    }

    @Override
    public void setDisplayListImage(final boolean isDisplayListImg) {
        this.isDisplayListImg = isDisplayListImg;
    }

    @Override
    public boolean isDisplayListImage() {
        return isDisplayListImg;
    }

    @Override
    public void setFilterNote(final boolean isFilterNote) {
        this.isFilterNote = isFilterNote;
    }

    @Override
    public boolean isFilterNote() {
        return isFilterNote;
    }

    @Override
    public void setFastNote(final boolean fastNote) {
        mFastNote = fastNote;
    }

    @Override
    public boolean isFastNote() {
        return mFastNote;
    }

    @Override
    public void setDownloadWithPicture(final boolean picture) {
        mDownloadWithPicture = picture;
    }

    @Override
    public boolean isDownloadWithPicture() {
        return mDownloadWithPicture;
    }

    @Override
    public void setDownloadOnlyInWifi(final boolean onlyInWifi) {
        mDownloadOnlyInWifi = onlyInWifi;
    }

    @Override
    public boolean isDownloadOnlyInWifi() {
        return mDownloadOnlyInWifi;
    }

    @Override
    public TextStyleModeEnum getTextStyleModeEnum() {
        return textStyleModeEnum;
    }

    @Override
    public void setTextStyleModeEnum(final TextStyleModeEnum textStyleModeEnum) {
        this.textStyleModeEnum = textStyleModeEnum;
    }
}
