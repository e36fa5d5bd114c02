/*
 * Handles download-complete broadcasts for a SettingActivity and acts only when the finished
 * download's id equals the activity's downloadId. On a match it stores the id and a completed flag
 * in ConfigPreferences. It then asks DownloadManager for the file's content URI and opens that URI
 * with the package installer.
 */
package cn.ralvonex.android.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.ralvonex.android.preferences.ConfigPreferences;

/**
 * 更新包下载完成后打开安装界面
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    DownloadCompleteReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the download started from this page counts. It is recorded as complete, so the update
     * item later offers the package, and the installer is opened.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the fallback when the broadcast carries no id, so such a broadcast only passes the
        // check if downloadId is also -1.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id != activity.downloadId) {
            return;
        }
        ConfigPreferences preferences = new ConfigPreferences(context);
        preferences.setCompleteDownloadId(id);
        preferences.setLoadComplete(true);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // getUriForDownloadedFile gives null when no downloaded file is available, and then no
        // installer is opened.
        Uri uri = downloadManager.getUriForDownloadedFile(id);
        if (uri != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The APK MIME type sends the URI to the package installer.
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(install);
        }
    }
}
