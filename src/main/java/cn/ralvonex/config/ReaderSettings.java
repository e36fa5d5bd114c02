/*
 * Contract for reader preferences: typed getters and setters, applySetting for assigning one value
 * from a name and a string, and resetToDefaults. SettingsManager creates one implementation by
 * reflection and routes every saved setting through applySetting.
 */
package cn.ralvonex.config;

import cn.ralvonex.option.AsyncLoadModeEnum;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.option.WapProviderConfigEnum;

public interface ReaderSettings {
	void setNoteFontSize(int value);

	void setViewPicture(ViewPictureModeEnum pic);

	void applySetting(String name, String value);

	void setNoteFullScreen(boolean fullscreen);

	void resetToDefaults();

	int getNoteFontSize();

	boolean isShowBigPicture();

	WapProviderConfigEnum getWapProvider();

	ViewPictureModeEnum getViewPicture();

	boolean isNoteFullScreen();

	boolean isAutoVersionCheck();

	AsyncLoadModeEnum getAsyncLoadMode();
	
	boolean isFilterNote();
	
	boolean isDownloadWithPic();
	
	boolean isDownloadOnlyInWifi();

	boolean isZoomFont();
}
