/*
 * Switch callbacks for night mode: each closes the more-options dialog if present, flips the
 * reader setting only when it is not already in the requested state, saves it under the
 * "nightmode" key and posts a ToggleHolder on the default EventBus. Switching on records an
 * analytics event on every call, while switching off records one only when the mode actually
 * changed.
 */
package cn.ralvonex.android.ui;

import com.umeng.analytics.MobclickAgent;

import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.view.SwitchListener;
import cn.ralvonex.config.SettingsManager;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

class NightModeToggleListener implements SwitchListener {
    final NoteContentActivity activity;


    NightModeToggleListener(NoteContentActivity actity) {
        activity = actity;
    }


    @Override
    public void onSwitchOn() {
        if (this.activity.moreDialog != null) {
            this.activity.moreDialog.dismiss();
        }
        boolean isNightMode = this.activity.readerSettings.isNightMode();
        if (!isNightMode) {
            this.activity.readerSettings.setNightMode(!isNightMode);
            SettingsManager.saveSetting(this.activity, "nightmode", String.valueOf(!isNightMode));
            // isNightMode is false here, so the saved string is "true" and the posted ToggleHolder
            // always carries true.
            EventBus.getDefault().post(new ToggleHolder(isNightMode ? false : true));
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("FeatureButtonName", "夜间模式--开");
        MobclickAgent.onEvent(this.activity, "NoteContentFeatureButtonClick", map);
    }


    @Override
    public void close() {
        if (this.activity.moreDialog != null) {
            this.activity.moreDialog.dismiss();
        }
        boolean isNightMode = this.activity.readerSettings.isNightMode();
        if (isNightMode) {
            this.activity.readerSettings.setNightMode(!isNightMode);
            SettingsManager.saveSetting(this.activity, "nightmode", String.valueOf(!isNightMode));
            // isNightMode is true here, so the saved string is "false" and the holder carries
            // false.
            EventBus.getDefault().post(new ToggleHolder(isNightMode ? false : true));
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("FeatureButtonName", "夜间模式--关");
            MobclickAgent.onEvent(this.activity, "NoteContentFeatureButtonClick", map);
        }
    }
}
