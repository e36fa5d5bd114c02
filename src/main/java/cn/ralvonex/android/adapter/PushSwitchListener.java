/*
 * Handles the push-notification checkbox in the settings list. A change updates the adapter's
 * in-memory setting, then saves "true" or "false" under "pushnotification_enabled". It then logs
 * an analytics event marked ON or OFF and shows a CountdownPopup with the matching open or close
 * message. Changes from any other view id are ignored.
 */
package cn.ralvonex.android.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.ralvonex.android.R;
import cn.ralvonex.config.SettingsManager;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAdapter adapter;
    final CheckBox checkBox;
    
    PushSwitchListener(SettingsAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkbox) {
            // The setting is updated in memory and saved before the popup is shown, so the stored
            // value is already written when the message appears.
            adapter.settings.setSkipEnabled(isChecked);
            SettingsManager.saveSetting(adapter.context, "pushnotification_enabled", String.valueOf(isChecked));
            if (isChecked) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Switch", "PushSwitchON");
                MobclickAgent.onEvent(adapter.context, "SettingsHotNotePushSwitch", map);
                // Building the popup shows it, and the adapter keeps only the newest reference.
                adapter.countdownPopup = new CountdownPopup(adapter, adapter.context, checkBox, R.string.settings_push_open_message);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Switch", "PushSwitchOFF");
                MobclickAgent.onEvent(adapter.context, "SettingsHotNotePushSwitch", map);
                adapter.countdownPopup = new CountdownPopup(adapter, adapter.context, checkBox, R.string.settings_push_close_message);
            }
        }
        
    }
}
