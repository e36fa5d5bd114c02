/*
 * Handles a finished DownloadManager download by looking up the download's local URI from the
 * broadcast's download ID. If the file name contains the APK name stored in ConfigPreferences, it
 * saves only the download ID and a completion flag and opens nothing. Any other completed file
 * that has a URI is handed to an ACTION_VIEW intent typed as an APK.
 */
package cn.ralvonex.android.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.android.preferences.ConfigPreferences;

/**
 *
 * 静默下载完成处理
 *
 */
public class DownloadManagerReceiver extends BroadcastReceiver {

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // -1 is the fallback when the extra is absent; the query then finds no row, filePath stays
        // null and nothing happens.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        String filePath = null;
        Cursor cur = null;
        try {
            cur = dm.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cur != null) {
                if (cur.moveToFirst()) {
                    filePath = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
                cur.close();
            }
        } catch (Exception e) {
            // The cursor is closed here as well, because an exception can skip the close inside
            // the try.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        if (!TextUtils.isEmpty(filePath)) {
            ConfigPreferences preferences = new ConfigPreferences(context);
            int lastPos = filePath.lastIndexOf("/");
            // lastPos > 0 requires a slash after the first character; otherwise the name match is
            // skipped and the file goes straight to the installer.
            if (lastPos > 0) {
                String fileName = filePath.substring(lastPos + 1);
                // 与记录的文件名匹配时只保存下载结果，否则直接打开安装
                if (preferences.getApkName() != null && fileName.contains(preferences.getApkName())) {
                    preferences.setCompleteDownloadId(downloadId);
                    preferences.setLoadComplete(true);
                    return;
                }
            }
            Intent intentToInstallPk = new Intent(Intent.ACTION_VIEW);
            intentToInstallPk.setDataAndType(Uri.parse(filePath), "application/vnd.android.package-archive");
            // NEW_TASK is needed because a receiver's context is not an activity.
            intentToInstallPk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentToInstallPk);
        }
    }
}
