/*
 * Holds the three reading preferences in memory with defaults: night-mode-allow innight, night
 * mode off and volume-key paging on. The generic string key/value calls are routed to these
 * fields, and other keys go to UserConfigurationImpl. reset restores the same defaults after the
 * parent's reset.
 */
package cn.ralvonex.android.config.impl;

import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.config.UserConfigurationImpl;

/**
 * 客户端用户配置impl
 */
public class RalvonexUserConfigurationImpl extends UserConfigurationImpl implements RalvonexUserConfiguration {

    private String nightModeallow = NIGHTMODEALLOW_MODE_INNIGHT;

    private boolean nightMode = false;

    private boolean isVolumekeyScroll = true;


    public void setNightMode(boolean isNightMode) {
        this.nightMode = isNightMode;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    /***
     * 允许哪些时候可以使用夜间模式
     * 
     * @param nightmodeallow
     *            ：alltime，close，innight
     */
    public void setNightModeAllow(String nightmodeallow) {
        // Stores the value as given. Nothing checks it against the three NIGHTMODEALLOW_MODE
        // constants, and null is accepted.
        nightModeallow = nightmodeallow;
    }

    /***
     * 允许哪些时候可以使用夜间模式,默认innight
     */
    public String getNightModeAllow() {
        return nightModeallow;
    }

    @Override
    public void setVolumekeyScroll(boolean isVolumekeyScroll) {
        this.isVolumekeyScroll = isVolumekeyScroll;
    }

    @Override
    public boolean isVolumekeyScroll() {
        return isVolumekeyScroll;
    }

    @Override
    public void reset() {
        // The parent is reset first, and the fields here are then set back to the same values
        // their initializers give.
        super.reset();
        nightMode = false;
        nightModeallow = NIGHTMODEALLOW_MODE_INNIGHT;
        isVolumekeyScroll = true;
    }

    /**
     * 保存设置信息。
     */
    public void setValue(String key, String value) {
        // equals is called on key, so a null key throws NullPointerException before any branch
        // runs.
        if (key.equals(CONFIGURATION_KEY_NIGHTMODE_KEY)) {
            // parseBoolean: "true" or "TRUE" turns night mode on; null or any other text turns it
            // off.
            setNightMode(Boolean.parseBoolean(value));

        } else if (key.equals(CONFIGURATION_KEY_NIGHTMODEALLOW_KEY)) {
            setNightModeAllow(value);

        } else if (key.equals(CONFIGURATION_KEY_ISVOLUMEKEYSCROLL_KEY)) {
            // Volume-key paging is the only one of the three keys also passed to the parent's
            // setValue. The two night-mode keys live only in this object's fields.
            setVolumekeyScroll(Boolean.valueOf(value));
            super.setValue(key, value);
        } else {
            super.setValue(key, value);
        }
    }

    /**
     * 获取设置信息。
     * 
     * @param key
     */
    public String getValue(String key) {

        if (key.equals(CONFIGURATION_KEY_NIGHTMODE_KEY)) {
            // Booleans come back as "true" or "false", the same text setValue parses, so a
            // getValue result can be passed straight back to setValue.
            return String.valueOf(isNightMode());
        } else if (key.equals(CONFIGURATION_KEY_NIGHTMODEALLOW_KEY)) {
            return getNightModeAllow();
        } else if (key.equals(CONFIGURATION_KEY_ISVOLUMEKEYSCROLL_KEY)) {
            return String.valueOf(isVolumekeyScroll());
        } else {
            // Any key not handled here, including null-safe lookups, is decided by
            // UserConfigurationImpl.getValue.
            return super.getValue(key);
        }
    }

}
