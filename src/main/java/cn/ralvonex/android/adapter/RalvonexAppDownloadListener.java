/*
 * Handles taps on an app entry's action button and picks the action from the button's current
 * label. Each tap is first logged as an analytics event carrying that label. The open label
 * launches the app. The install label checks the network and queues a download, handing its id to
 * the adapter's installChecker. The install-now label installs the downloaded file. The install
 * and install-now branches derive the same file name from the app title and URL, and both must
 * stay in step for the installer to find the downloaded file.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.RalvonexAppBo;
import cn.ralvonex.android.util.PackageUtils;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.log.Logger;
import cn.ralvonex.util.Md5Util;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class RalvonexAppDownloadListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final String appUrl;
    final String appTitle;
    final RalvonexAppBo appInfo;

    RalvonexAppDownloadListener(AppListAdapter adapter, String appUrl, String appTitle, RalvonexAppBo appInfo) {
        this.adapter = adapter;
        this.appUrl = appUrl;
        this.appTitle = appTitle;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        // Only the view with id app_action is handled. The label text is the only button state
        // this listener reads.
        if (v.getId() == R.id.app_action) {
            TextView tv_data = (TextView) v;
            HashMap<String, String> mapEvent = new HashMap<String, String>();
            mapEvent.put("ButtonStatus", tv_data.getText().toString());
            MobclickAgent.onEvent(adapter.activity, "RalvonexAppDownloadButtonInSettings", mapEvent);

            if (tv_data.getText().equals(adapter.activity.getResources().getString(R.string.open_app))) {
                PackageUtils.startComponent(adapter.activity, appUrl, appTitle);
            } else if (tv_data.getText().equals(adapter.activity.getResources().getString(R.string.install))) {
                // Without a network, no download is queued and the label stays unchanged.
                if (!UiHelper.isNetworkAvailable(adapter.activity)) {
                    UiHelper.showToastResId(adapter.activity, R.string.can_not_open_network);
                    return;
                }

                String downloadFilePath = SettingsCache.getConfig(adapter.activity).getDownloadPath();
                String titleName = appInfo.getAppName();
                String appPath = appInfo.getUrl();
                Logger.debug(AppListAdapter.TAG, "devtest..===>> titleName = " + titleName);
                String app_name;
                if ("天涯社区".equals(titleName)) {
                    app_name = "ralvonex-android.apk";
                } else {
                    int name_beg = appPath.lastIndexOf("/");
                    if (name_beg > 0) {
                        app_name = appPath.substring(name_beg + 1);
                    } else {
                        // A URL with no slash, or with only a leading one, falls back to the MD5
                        // of the whole URL plus .apk.
                        app_name = Md5Util.md5(appPath) + ".apk";
                    }
                }

                long tid = PackageUtils.enqueueDownload(adapter.activity, appPath, downloadFilePath, app_name, titleName, false);
                adapter.installChecker.setTaskId(tid);
                // The "downloading" label matches none of the branches, so further taps do nothing
                // until the label changes. A download that failed to start keeps its label.
                if (tid != 0) {
                    tv_data.setText(R.string.downloading);
                }
            } else if (adapter.activity.getResources().getString(R.string.install_now).equals(tv_data.getText())) {
                String downloadFilePath = SettingsCache.getConfig(adapter.activity).getDownloadPath();
                String titleName = appInfo.getAppName();
                String appPath = appInfo.getUrl();
                String app_name;
                if ("天涯社区".equals(titleName)) {
                    app_name = "ralvonex-android.apk";
                } else {
                    int name_beg = appPath.lastIndexOf("/");
                    if (name_beg > 0) {
                        app_name = appPath.substring(name_beg + 1);
                    } else {
                        app_name = Md5Util.md5(appPath) + ".apk";
                    }
                }

                // Reads the file from the configured download folder under the name derived above.
                PackageUtils.installApkFromPath(adapter.activity, downloadFilePath, app_name);
            }
        }
    }
}
