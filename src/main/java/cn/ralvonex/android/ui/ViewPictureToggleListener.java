/*
 * Switch callbacks for no-picture mode: switching on moves the reader setting from AUTO to NONE,
 * and switching off moves it from NONE to AUTO. Either way the more-options dialog is closed
 * first. Only when the current mode matches is the new mode saved under "viewpic", posted on the
 * default EventBus, redrawn through the adapter, recorded in analytics and announced by a toast.
 * Any other stored mode makes both callbacks do nothing beyond closing the dialog.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.view.SwitchListener;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.util.UiHelper;
import de.greenrobot.event.EventBus;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ViewPictureToggleListener implements SwitchListener {
    final NoteContentActivity activity;


    ViewPictureToggleListener(NoteContentActivity context) {
        activity = context;
    }


    @Override
    public void onSwitchOn() {
        if (activity.moreDialog != null) {
            activity.moreDialog.dismiss();
        }
        ViewPictureModeEnum pictureMode = activity.readerSettings.getViewPicture();
        // A mode other than AUTO, including NONE, leaves the settings untouched, so switching on
        // again does nothing.
        if (pictureMode == ViewPictureModeEnum.AUTO) {
            activity.readerSettings.setViewPicture(ViewPictureModeEnum.NONE);
            SettingsManager.saveSetting(activity, "viewpic", ViewPictureModeEnum.NONE.getMode());
            EventBus.getDefault().post(new PictureModeHolder(ViewPictureModeEnum.NONE));
            // The adapter may not exist yet; the setting is still saved and posted.
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("FeatureButtonName", "无图模式--开");
            MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", map);
            UiHelper.showToastResId(activity, R.string.str_open_no_pic);
        }
    }


    @Override
    public void close() {
        if (activity.moreDialog != null) {
            activity.moreDialog.dismiss();
        }
        ViewPictureModeEnum pictureMode = activity.readerSettings.getViewPicture();
        // Only NONE is turned back to AUTO; any other mode is left as it is.
        if (pictureMode == ViewPictureModeEnum.NONE) {
            activity.readerSettings.setViewPicture(ViewPictureModeEnum.AUTO);
            SettingsManager.saveSetting(activity, "viewpic", ViewPictureModeEnum.AUTO.getMode());
            EventBus.getDefault().post(new PictureModeHolder(ViewPictureModeEnum.AUTO));
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("FeatureButtonName", "无图模式--关");
            MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", map);
            UiHelper.showToastResId(activity, R.string.str_close_no_pic);
        }
    }
}
