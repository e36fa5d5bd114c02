/*
 * Base for plain activities with the same theme handling, EventBus registration and analytics and
 * push hooks as the action-bar base. It adds two things: DisplaySettings are loaded before
 * registering, and finish plays an exit animation. Subclasses call super.onCreate first, so the
 * settings are ready before they call updateTheme.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.android.R;

import de.greenrobot.event.EventBus;

/**
 * Activity的处理基类
 *
 */
public abstract class ActivityBase extends Activity {

    private static final String CLASS_NAME = ActivityBase.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are loaded before registering, so a theme event or an updateTheme call can
        // already read them.
        initPlugins();
        EventBus.getDefault().register(this);
    }

    /**
     * Overridable hook that runs inside onCreate before EventBus registration.
     */
    protected void initPlugins() {
        SettingsManager.loadSettings(getApplicationContext(), DisplaySettings.class);
    }

    public void onEventMainThread(ToggleHolder holder) {
        // 重置主题
        applyTheme(holder.getEnabled());
    }

    protected void applyTheme(boolean themeSwitch) {

    }

    /**
     * With no settings loaded, the switch stays false and the day theme is applied.
     */
    protected void updateTheme() {
        boolean themeswitch = false;

        AdSwitches adSwitchs = (AdSwitches) SettingsManager
                .getSettings(this);

        if (adSwitchs != null) {
            themeswitch = adSwitchs.isNightMode();
        }
        applyTheme(themeswitch);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    protected abstract String getPageName();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // The transition is overridden right after super.finish, as Android requires; there is no
        // enter animation and the pop-exit animation plays on the closing screen.
        super.finish();
        overridePendingTransition(0, R.anim.anim_pop_exit);
    }
}
