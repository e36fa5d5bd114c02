/*
 * Abstract base for fragment activities that handles settings, theme events, analytics and status
 * bar styling. onCreate loads DisplaySettings and registers with EventBus, so a ToggleHolder event
 * reaches applyTheme, which subclasses override; onDestroy unregisters. Subclasses name their page
 * through getPageName, which MobclickAgent uses in onResume and onPause.
 */
package cn.ralvonex.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.util.StatusBarUtils;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.listener.CompositeListener;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Activity基类
 */

public abstract class FragmentActivityBase extends FragmentActivity implements CompositeListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initServices();
        // Registration is paired with the unregister in onDestroy; without that, the bus would
        // keep a reference to this activity after it is destroyed.
        EventBus.getDefault().register(this);
    }

    protected void initServices() {
        SettingsManager.loadSettings(this.getApplicationContext(), DisplaySettings.class);
    }

    //主题改变
    public void onEventMainThread(ToggleHolder toggle) {
        // The toggle's enabled flag is taken as the dark theme flag.
        applyTheme(toggle.getEnabled());
    }

    protected void applyTheme(boolean isDarkTheme) {

    }

    public void onNightModeChanged() {
    }

    public void refreshTheme() {
        AdSwitches switches = (AdSwitches) SettingsManager.getSettings(this);
        // A null settings object falls back to the light theme.
        boolean isDarkTheme = false;
        if (switches != null) {
            isDarkTheme = switches.isNightMode();
        }
        applyTheme(isDarkTheme);
    }

    protected abstract String getPageName();

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume, so each onPageStart has a matching onPageEnd.
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation replaces the default close transition; 0
        // means no enter animation.
        this.overridePendingTransition(0, R.anim.af_activity_out);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set through this method also gets the status bar colour; subclasses can
        // override applyStatusBar to change it.
        applyStatusBar();
    }

    /**
     * 修改状态栏背景色
     */
    protected void applyStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.actionbar_background));
    }
}
