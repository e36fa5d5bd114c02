/*
 * Base for the tab fragments. It registers each instance on the default EventBus in onCreate and
 * unregisters it in onDestroy, so the event handlers only fire in between. A ToggleHolder event
 * passes its enabled flag to applyTheme, which subclasses override. onResume and onPause record
 * analytics pages under the subclass's getPageName.
 */
package cn.ralvonex.android.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.config.SettingsManager;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 标签页
 */
public abstract class TabFragment extends Fragment implements TabListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(UserHolder userHolder) {

    }

    public void onEventMainThread(PictureModeHolder pictureModeHolder) {

    }

    public void onEventMainThread(ToggleHolder toggleHolder) {
        // Every registered tab gets this, including the fragment that posted the toggle.
        applyTheme(toggleHolder.getEnabled());
    }

    protected void applyTheme(boolean isNightMode) {

    }

    public void refreshTheme() {
        // Null settings are treated as day mode.
        AdSwitches appSettings = (AdSwitches) SettingsManager.getSettings(getActivity());
        applyTheme(appSettings != null && appSettings.isNightMode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    protected abstract String getPageName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
