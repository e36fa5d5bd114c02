/*
 * Declares per-user reading preferences: night mode, when night mode may apply, and volume-key
 * page turning. Each has a string key through which the generic setValue/getValue calls address
 * it.
 */
package cn.ralvonex.android.config;

import cn.ralvonex.config.UserConfiguration;

/**
 * 客户端用户信息配置
 */
public interface RalvonexUserConfiguration extends UserConfiguration {

    /***
     * 配置键-是否是夜间模式
     */
    String CONFIGURATION_KEY_NIGHTMODE_KEY = "nightmode";

    /***
     * 通过音量键翻页
     */
    String CONFIGURATION_KEY_ISVOLUMEKEYSCROLL_KEY = "isvolumekeyscroll";

    /***
     * 允许哪些时候可以使用夜间模式
     */
    String CONFIGURATION_KEY_NIGHTMODEALLOW_KEY = "nightmodeallowkey";
    /**
     * The three values named for the night-mode-allow setting. The implementation in
     * RalvonexUserConfigurationImpl stores any string as given and does not check it against
     * these.
     */
    String NIGHTMODEALLOW_MODE_CLOSE = "close";
    String NIGHTMODEALLOW_MODE_ALLTIME = "alltime";
    String NIGHTMODEALLOW_MODE_INNIGHT = "innight";

    /***
     * 是否是夜间模式
     * 
     * @param isNightMode
     */
    void setNightMode(boolean isNightMode);

    /***
     * 是否是夜间模式
     */
    boolean isNightMode();

    /***
     * 允许哪些时候可以使用夜间模式
     * 
     * @param nightmodeallow
     *            ：alltime，close，innight
     */
    void setNightModeAllow(String nightmodeallow);

    /***
     * 允许哪些时候可以使用夜间模式,默认innight
     */
    String getNightModeAllow();

    /**
     * 是否通过音量键翻页
     * 
     * @param isVolumekeyScroll
     */
    void setVolumekeyScroll(boolean isVolumekeyScroll);

    /**
     * 是否通过音量键翻页
     */
    boolean isVolumekeyScroll();

}
