/*
 * Loads the user configuration as RalvonexUserConfigurationImpl when the application starts, then
 * installs a crash handler.
 */
package cn.ralvonex.android;

import android.app.Application;

import cn.ralvonex.android.config.impl.RalvonexUserConfigurationImpl;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.facade.crash.CrashHandler;

/**
 * 自定义的 application class
 *
 */
public class RalvonexAndroidApplication extends Application {
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Loads the configuration first, so later getConfig calls, including the cast in the note
        // screen, get this implementation.
        initConfiguation();
        // 设置异常处理器
        new CrashHandler(getApplicationContext(), false);

    }

    protected void initConfiguation() {
        UserConfigurationUtils.loadUserConfig(getApplicationContext(),RalvonexUserConfigurationImpl.class);
    }
}
