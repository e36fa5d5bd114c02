/*
 * Mirrors download status on the channel manager's edit button, switching its label between
 * running, install and download. When the download completes, installRalvonexApk is tried. If it
 * reports false, or the download fails, the stored time is reset to 0 and the button offers a
 * fresh download.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import cn.ralvonex.android.download2.DownloadStatusListener;
import cn.ralvonex.android.util.PackageUtils;

class ChannelDownloadListener implements DownloadStatusListener {
    final ChannelManagerActivity activity;

    ChannelDownloadListener(ChannelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadRunning() {
        activity.editButton.setText(R.string.text_download_running);
    }

    @Override
    public void onDownloadCompleted() {
        if (PackageUtils.installRalvonexApk("ralvonex-android.apk", activity)) {
            activity.editButton.setText(R.string.text_install_apk);
        } else {
            activity.editButton.setText(R.string.text_download_button_downoad);
            activity.channelDataStore.setStoredTime(0L);
        }
    }

    @Override
    public void onDownloadFailed() {
        activity.editButton.setText(R.string.text_download_button_downoad);
        activity.channelDataStore.setStoredTime(0L);
    }

    /**
     * A download that cannot be found only restores the label. Unlike a failure, it leaves the
     * stored time unchanged.
     */
    @Override
    public void onDownloadNotFound() {
        activity.editButton.setText(R.string.text_download_button_downoad);
    }
}
