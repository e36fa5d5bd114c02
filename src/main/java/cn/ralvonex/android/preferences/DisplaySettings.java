/*
 * Keeps reader display and notification flags in memory on top of ReaderSettingsImpl, starting
 * with a note font size of 18. applySetting takes key and value strings and handles the two night
 * mode keys itself. Every other key is checked against the local flags and then passed on to the
 * superclass. resetToDefaults restores the superclass defaults, then sets the font size, the local
 * flags and the picture mode again.
 */
package cn.ralvonex.android.preferences;

import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.config.ReaderSettingsImpl;
import cn.ralvonex.option.ViewPictureModeEnum;

public class DisplaySettings extends ReaderSettingsImpl implements AdSwitches {
    private String nightModeAllowKey = "innight";

    private boolean nightMode2 = false;

    private boolean pushNotificationEnabled = true;

    private boolean noRemind = false;

    private boolean volumeKeyScroll = true;

    public DisplaySettings() {
        setNoteFontSize(18);
    }

    @Override
    public void setNightMode(boolean nightModeB) {
        this.nightMode2 = nightModeB;
    }

    @Override
    public boolean isNightMode() {
        return nightMode2;
    }

    /**
     * Reports the volume key scroll flag.
     */
    @Override
    public boolean isSkipEnabled() {
        return volumeKeyScroll;
    }

    @Override
    public void resetToDefaults() {
        // Super runs first, so the values set after it win over its defaults.
        super.resetToDefaults();
        setNoteFontSize(18);
        nightMode2 = false;
        nightModeAllowKey = "innight";
        volumeKeyScroll = true;
        pushNotificationEnabled = true;
        noRemind = false;
        super.setViewPicture(ViewPictureModeEnum.AUTO);
    }

    @Override
    public void applySetting(String key, String value) {
        // The two night mode keys stop here and never reach super.applySetting.
        if (key.equals("nightmode")) {
            // Parsing gives true only for "true" in any letter case; any other text, including
            // null, gives false.
            nightMode2 = Boolean.parseBoolean(value);
        } else if (key.equals("nightmodeallowkey")) {
            nightModeAllowKey = value;
        } else {
            if (key.equals("isvolumekeyscroll")) {
                volumeKeyScroll = Boolean.valueOf(value);
            }

            if (key.equals("pushnotification_enabled")) {
                pushNotificationEnabled = Boolean.valueOf(value);
            }
            if (key.equals("isnoremind")) {
                noRemind = Boolean.valueOf(value);
            }
            super.applySetting(key, value);
        }
    }

    /**
     * Returns the push notification flag, which setSkipEnabled also writes.
     */
    @Override
    public boolean isReady() {
        return pushNotificationEnabled;
    }

    @Override
    public void setSkipEnabled(boolean skipEnabled) {
        this.pushNotificationEnabled = skipEnabled;
    }

    @Override
    public int getNoteFontSize() {
        return getRawNoteFontSize();
    }
}
