/*
 * Keeps reader preferences in memory as plain, unsynchronized fields. Values arrive in three ways:
 * the constructor's first-run defaults, applySetting, which maps a lowercase key and its string
 * form onto one field, and resetToDefaults, whose defaults differ from the constructor's. Callers
 * reach the values through the ReaderSettings getters, plus the night-mode and raw font-size
 * accessors defined here.
 */
package cn.ralvonex.config;

import cn.ralvonex.option.AsyncLoadModeEnum;
import cn.ralvonex.option.NightModeEnum;
import cn.ralvonex.option.RegisterTypeEnum;
import cn.ralvonex.option.ScreenOrientationModeEnum;
import cn.ralvonex.option.TextStyleModeEnum;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.option.WapProviderConfigEnum;

public class ReaderSettingsImpl implements ReaderSettings {
    private boolean showBigPicture;
    private int notePageSize;
    /**
     * Not range-checked on write; getNoteFontSize caps it at 22 when read.
     */
    private int noteFontSize;
    private int filterNoteWordCount;
    private int brightness;
    private WapProviderConfigEnum wapProvider;
    private ViewPictureModeEnum viewPicture;
    private boolean gesturePaging;
    private boolean noteFullScreen;
    private boolean showOwnerOnly;
    private boolean autoRememberPage;
    private ScreenOrientationModeEnum screenOrientationMode;
    private boolean autoLoadData;
    private boolean clickScroll;
    private int scrollSpeed;
    private boolean autoVersionCheck;
    private AsyncLoadModeEnum asyncLoadMode;
    /**
     * Set by the key night_model and kept separate from nightMode, which the key nightmode and
     * setNightMode change.
     */
    private NightModeEnum nightModel;
    private boolean nightMode;
    private TextStyleModeEnum textStyle;
    private RegisterTypeEnum registerType;
    private boolean displayAvatar;
    private boolean displayListImage;
    private boolean filterNote;
    private boolean fastNote;
    private boolean downloadWithPic;         //有图下载
    private boolean downloadOnlyInWifi;        //wifi下才下载
    private boolean zoomFont;                  //是否支持页面缩放

    /**
     * Several first-run defaults differ from resetToDefaults: page size is 20 here but 100 there,
     * font size 16 versus 17, picture mode AUTO versus SMALL, and scroll speed 50 versus 20.
     */
    public ReaderSettingsImpl() {
        this.showBigPicture = true;
        this.notePageSize = 20;
        this.noteFontSize = 16;
        this.filterNoteWordCount = 0;
        this.brightness = 0;
        this.wapProvider = WapProviderConfigEnum.NONE;
        this.viewPicture = ViewPictureModeEnum.AUTO;
        this.gesturePaging = false;
        this.noteFullScreen = false;
        this.showOwnerOnly = false;
        this.autoRememberPage = true;
        this.screenOrientationMode = ScreenOrientationModeEnum.AUTO;
        this.autoLoadData = true;
        this.clickScroll = false;
        this.scrollSpeed = 50;
        this.autoVersionCheck = true;
        this.asyncLoadMode = AsyncLoadModeEnum.AUTO;
        this.nightModel = NightModeEnum.DAY;
        this.nightMode = false;
        this.textStyle = TextStyleModeEnum.Default;
        this.registerType = RegisterTypeEnum.CLIENT;
        this.displayAvatar = true;
        this.displayListImage = true;
        this.filterNote = false;
        this.fastNote = false;
        this.downloadWithPic=true;
        this.downloadOnlyInWifi=false;
        this.zoomFont=true;
        showBigPicture = true;
    }

    /**
     * Writes only the boolean nightMode; nightModel is left as it is.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    @Override
    public void setNoteFontSize(int value) {
        this.noteFontSize = value;
    }

    /**
     * Caps the size by writing back to the field. A stored 30 therefore reads as 22 here and, from
     * then on, through getRawNoteFontSize too. There is no lower bound, so 0 or negative values
     * pass through.
     */
    @Override
    public int getNoteFontSize() {
        if (noteFontSize > 22) {
            noteFontSize = 22;
        }

        return noteFontSize;
    }

    // font size as stored, without the upper limit applied
    public int getRawNoteFontSize() {
        return noteFontSize;
    }

    @Override
    public WapProviderConfigEnum getWapProvider() {
        return wapProvider;
    }

    @Override
    public void setViewPicture(ViewPictureModeEnum pic) {
        viewPicture = pic;
    }

    @Override
    public ViewPictureModeEnum getViewPicture() {
        return viewPicture;
    }

    @Override
    public void setNoteFullScreen(boolean fullscreen) {
        noteFullScreen = fullscreen;
    }

    @Override
    public boolean isNoteFullScreen() {
        return noteFullScreen;
    }

    @Override
    public boolean isAutoVersionCheck() {
        return autoVersionCheck;
    }

    @Override
    public AsyncLoadModeEnum getAsyncLoadMode() {
        return asyncLoadMode;
    }

    @Override
    public boolean isShowBigPicture() {
    	return showBigPicture;
    }

    @Override
	public boolean isZoomFont() {
		return zoomFont;
	}

	/**
	 * Leaves nightMode, displayAvatar and displayListImage untouched, so after a reset the night
	 * toggle, avatar display and list-image display keep their previous values.
	 */
	@Override
    public void resetToDefaults() {
        showBigPicture = true;
        notePageSize = 100;
        noteFontSize = 17;
        filterNoteWordCount = 0;
        brightness = 0;
        wapProvider = WapProviderConfigEnum.NONE;
        viewPicture = ViewPictureModeEnum.SMALL;
        noteFullScreen = false;
        showOwnerOnly = false;
        autoRememberPage = true;
        screenOrientationMode = ScreenOrientationModeEnum.AUTO;
        autoLoadData = true;
        clickScroll = false;
        scrollSpeed = 20;
        autoVersionCheck = true;
        gesturePaging = false;
        asyncLoadMode = AsyncLoadModeEnum.AUTO;
        nightModel = NightModeEnum.DAY;
        registerType = RegisterTypeEnum.CLIENT;
        filterNote = false;
        textStyle = TextStyleModeEnum.Default;
        fastNote = false;
        downloadWithPic=true;
        downloadOnlyInWifi=false;
        zoomFont=true;
    }

    // 设置到内存中
    @Override
    public void applySetting(String name, String value) {
        // Keys are matched exactly and case-sensitively. An unknown key is ignored, and a null
        // name throws NullPointerException. Numeric keys use Integer.parseInt, so text such as
        // "16px" throws NumberFormatException and leaves the field unchanged.
        if (name.equals("notepagesize")) {
            notePageSize = Integer.parseInt(value);
        } else if (name.equals("notefontsize")) {
            // Stored without the cap: "30" is kept as 30 until getNoteFontSize reduces it to 22.
            noteFontSize = Integer.parseInt(value);
        } else if (name.equals("filternotewordcount")) {
            filterNoteWordCount = Integer.parseInt(value);
        } else if (name.equals("wapprovider")) {
            // Enum-valued keys pass the raw text to each enum's fromMode; registertype instead
            // parses an int first and uses fromType.
            wapProvider = WapProviderConfigEnum.fromMode(value);
        } else if (name.equals("viewpic")) {
            viewPicture = ViewPictureModeEnum.fromMode(value);
        } else if (name.equals("showowneronly")) {
            // Boolean keys give true only for "true" in any letter case; any other text, including
            // null, gives false.
            showOwnerOnly = Boolean.parseBoolean(value);
        } else if (name.equals("notefullscreen")) {
            noteFullScreen = Boolean.parseBoolean(value);
        } else if (name.equals("autorememberpage")) {
            autoRememberPage = Boolean.parseBoolean(value);
        } else if (name.equals("autoloaddata")) {
            autoLoadData = Boolean.parseBoolean(value);
        } else if (name.equals("screenorientationmode")) {
            screenOrientationMode = ScreenOrientationModeEnum.fromMode(value);
        } else if (name.equals("scrollspeed")) {
            scrollSpeed = Integer.parseInt(value);
        } else if (name.equals("autoversioncheck")) {
            autoVersionCheck = Boolean.parseBoolean(value);
        } else if (name.equals("showbigpicture")) {
            showBigPicture = Boolean.parseBoolean(value);
        } else if (name.equals("asyncloadmodeex")) {
            asyncLoadMode = AsyncLoadModeEnum.fromMode(value);
        } else if (name.equals("gesture_paging")) {
            gesturePaging = Boolean.parseBoolean(value);
        } else if (name.equals("brightness")) {
            brightness = Integer.parseInt(value);
        } else if (name.equals("night_model")) {
            nightModel = NightModeEnum.fromMode(value);
        } else if (name.equals("nightmode")) {
            nightMode = Boolean.parseBoolean(value);
        } else if (name.equals("clickscroll")) {
            clickScroll = Boolean.parseBoolean(value);
        } else if (name.equals("registertype"))
            registerType = RegisterTypeEnum.fromType(Integer.parseInt(value));
        else if (name.equals("displayavatar")) {
            displayAvatar = Boolean.parseBoolean(value);
        } else if (name.equals("displaylistimage")) {
            displayListImage = Boolean.parseBoolean(value);
        } else if (name.equals("filternote")) {
            // Boolean.valueOf parses the same way as parseBoolean, and the result is unboxed into
            // the field.
            filterNote = Boolean.valueOf(value);
        } else if (name.equals("fastnote")) {
            fastNote = Boolean.valueOf(value);
        } else if (name.equals("downloadwithpic")) {
            downloadWithPic=Boolean.valueOf(value);
        } else if (name.equals("downloadonlyinwifi")) {
            downloadOnlyInWifi=Boolean.valueOf(value);
        } else if (name.equals("textstyle")) {
            textStyle = TextStyleModeEnum.fromMode(value);
        } else if (name.equals("zoomfont")) {
        	zoomFont = Boolean.parseBoolean(value);
        }

    }

	@Override
	public boolean isFilterNote() {
		return filterNote;
	}

	@Override
	public boolean isDownloadWithPic() {
		return downloadWithPic;
	}

	@Override
	public boolean isDownloadOnlyInWifi() {
		return downloadOnlyInWifi;
	}
}
