/*
 * Handles the image-mode checkbox in the settings list. Checked switches to AUTO and unchecked to
 * NONE. Each change updates the adapter's in-memory settings, saves the mode under "viewpic",
 * posts a PictureModeHolder on the EventBus, shows a CountdownPopup, changes the row title and
 * logs an analytics event with ON or OFF.
 */
package cn.ralvonex.android.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.option.ViewPictureModeEnum;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ImageModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAdapter adapter;

    final CheckBox checkBox;

    final TextView modeTextView;

    ImageModeSwitchListener(SettingsAdapter adapter, CheckBox checkBox, TextView titleView) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.modeTextView = titleView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Changes from any view other than the checkbox id are ignored.
        if (buttonView.getId() == R.id.checkbox) {
            if (isChecked) {
                adapter.settings.setViewPicture(ViewPictureModeEnum.AUTO);
                SettingsManager.saveSetting(adapter.context, "viewpic", ViewPictureModeEnum.AUTO.getMode());
                de.greenrobot.event.EventBus.getDefault().post(new PictureModeHolder(ViewPictureModeEnum.AUTO));
                // Building the popup shows it immediately, and storing it on the adapter replaces
                // any earlier popup reference so the host can reach the current one.
                adapter.countdownPopup = new CountdownPopup(adapter, adapter.context, checkBox,
                        R.string.settings_image_open_message);
                // Uses the same title strings as SettingsAdapter.getView, so the row text matches
                // the mode it will show after a redraw.
                modeTextView.setText(R.string.image_show_setting);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Switch", "ImageModeSwitchON");
                MobclickAgent.onEvent(adapter.context, "SettingsImageModeSwitch", map);
            } else {
                adapter.settings.setViewPicture(ViewPictureModeEnum.NONE);
                SettingsManager.saveSetting(adapter.context, "viewpic", ViewPictureModeEnum.NONE.getMode());
                de.greenrobot.event.EventBus.getDefault().post(new PictureModeHolder(ViewPictureModeEnum.NONE));
                adapter.countdownPopup = new CountdownPopup(adapter, adapter.context, checkBox,
                        R.string.settings_image_close_message);
                modeTextView.setText(R.string.image_nopic_setting);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Switch", "ImageModeSwitchOFF");
                MobclickAgent.onEvent(adapter.context, "SettingsImageModeSwitch", map);
            }
        }
    }
}
