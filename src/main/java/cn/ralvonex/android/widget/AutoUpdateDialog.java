package cn.ralvonex.android.widget;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.VersionBo;

/**
 * 升级提示框: shows the new version's name and tips; "update" hands the package's URL to the
 * system DownloadManager and reports the download id to the callback.
 */
public class AutoUpdateDialog implements DialogInterface.OnClickListener {

    /**
     * How the new package is fetched.
     */
    public enum DownloadType {
        DOWNLOAD_MANAGER
    }

    private final Context context;
    private final VersionBo version;
    private final DownloadCallback callback;

    public AutoUpdateDialog(Context context, VersionBo version) {
        this(context, version, null);
    }

    public AutoUpdateDialog(Context context, VersionBo version, DownloadCallback callback) {
        this.context = context;
        this.version = version;
        this.callback = callback;
    }

    public void show() {
        String title = context.getString(R.string.update_alert_title);
        if (!TextUtils.isEmpty(version.getVname())) {
            title = title + " " + version.getVname();
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(version.getTips())
                .setPositiveButton(R.string.update_alert_enter, this)
                .setNegativeButton(R.string.update_alert_cancle, null).create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a URL, or when the DownloadManager refuses the request, the download fails.
        long id = -1;
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.getSoftUrl()));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ralvonex-android.apk");
            request.setTitle(context.getString(R.string.update_download_title));
            id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onDownloadResult(id >= 0, DownloadType.DOWNLOAD_MANAGER, String.valueOf(id));
        }
    }
}
