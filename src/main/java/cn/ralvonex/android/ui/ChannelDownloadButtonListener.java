/*
 * Handles the app-download button on the channel manager screen, picking an action from the
 * button's current label. Each click first logs that label as a Umeng event. An open label
 * launches the installed app's splash activity. An install label installs the APK from the
 * configured download path, and a download label enqueues the download when the network is
 * available. The returned download id is recorded in both the activity's channelDataStore and its
 * channelObserver.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import android.view.View;
import android.widget.Button;

import cn.ralvonex.android.util.PackageUtils;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ChannelDownloadButtonListener implements View.OnClickListener {
    final ChannelManagerActivity activity;

    ChannelDownloadButtonListener(ChannelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        // Casting null gives null, so this returns early only for a missing view; a view that is
        // not a Button throws at the cast.
        if (button == null) {
            return;
        }
        final String downloadPath = SettingsCache.getConfig(activity).getDownloadPath();

        HashMap<String, String> args = new HashMap<String, String>();
        args.put("ButtonStatus", button.getText().toString());
        MobclickAgent.onEvent(activity, "RalvonexAppDownloadButtonInChannel", args);

        // The label is compared with string resources, so whichever text was last set on the
        // button, for example by the download status listener, decides the action. Any other
        // label, such as the running-download text, does nothing.
        if (activity.getResources().getString(R.string.text_open_apk).equals(button.getText())) {
            PackageUtils.startComponent(activity, "cn.ralvonex.light", "cn.ralvonex.light.SplashActivity");
        } else if (activity.getResources().getString(R.string.text_install_apk).equals(button.getText())) {
            PackageUtils.installApkFromPath(activity, downloadPath, "ralvonex-android.apk");
        } else if (activity.getResources().getString(R.string.text_download_button_downoad).equals(button.getText())) {
            if (!UiHelper.isNetworkAvailable(activity)) {
                UiHelper.showToastResId(activity, R.string.warning_network_unavailable);
            } else {
                final long id = PackageUtils.enqueueDownload(
                        activity,
                        "https://download.example/appClient",
                        downloadPath, "ralvonex-android.apk", "示例社区", false);
                // Both receivers get the same id from enqueueDownload, and the status listener
                // later resets the stored time to 0 when a download fails.
                activity.channelDataStore.setStoredTime(id);
                activity.channelObserver.setDownloadId(id);
            }
        }
    }
}
