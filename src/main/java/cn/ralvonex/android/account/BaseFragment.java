/*
 * Subscribes each fragment to the default EventBus from onCreate to onDestroy, and reports page
 * start and end to MobclickAgent in onResume and onPause under the name each subclass returns from
 * getTrackName. ToggleHolder events re-run applyTheme on the main thread. The UserHolder and
 * PictureModeHolder handlers and applyTheme are empty hooks that subclasses override.
 */
package cn.ralvonex.android.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.config.SettingsManager;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    /**
     * 切换了用户
     *
     * @param hold event
     */
    public void onEventMainThread(UserHolder hold) {

    }

    public void onEventMainThread(PictureModeHolder holder) {

    }

    public void onEventMainThread(ToggleHolder toggleHolder) {
        applyTheme(toggleHolder.getEnabled());
    }

    protected void applyTheme(final boolean enable) {

    }

    protected void updateTheme() {
        AdSwitches settings = (AdSwitches) SettingsManager.getSettings(getActivity());
        // A missing settings object counts as night mode off, so applyTheme receives false.
        applyTheme(settings != null && settings.isNightMode());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getTrackName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getTrackName());
    }

    protected abstract String getTrackName();
}
