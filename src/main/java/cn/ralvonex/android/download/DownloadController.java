/*
 * Static entry points for starting, pausing and stopping downloads. Both start paths wrap the
 * request in a DownloadCallback and pass it through showNetworkDialog. That method rejects when
 * there is no network, asks for confirmation on network type 1, and accepts otherwise. The
 * callbacks later start MiniDownloadService, and showErrorMessage turns negative codes from the
 * offline path into toasts.
 */
package cn.ralvonex.android.download;

import android.content.Context;
import android.content.Intent;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.download.DownloadStarter;
import cn.ralvonex.util.UiHelper;

public class DownloadController {

    public static void download(Context context, DownloadBo downloadBo) {
        DownloadCallback startCallback = new StartDownloadCallback(context, downloadBo);
        showNetworkDialog(context, startCallback);
    }

    public static void downloadOffline(Context context, SessionInfo sessionInfo, DownloadBo downloadBo) {
       DownloadCallback startCallback = new OfflineDownloadCallback(context, sessionInfo, downloadBo);
       showNetworkDialog(context, startCallback);
    }

    public static void pauseDownload(Context context, DownloadBo downloadBo) {
        // The state is set before startFetch, so the starter receives the item already marked as
        // stopped.
        downloadBo.setDownloadState(DownloadStateEnum.STOPED);
        DownloadStarter.startFetch(context, downloadBo);
    }
    
    private static void showNetworkDialog(Context context,
            DownloadCallback callback) {
        int networkType = UiHelper.getNetworkType(context);
        // Type 0 is treated as no connection and rejects at once. Type 1 shows a confirmation
        // prompt about GPRS download. Any other type accepts immediately without asking.
        if (networkType == 0) {
            UiHelper.showToastResId(context, R.string.download_network_error);
            callback.onReject();
        } else if (networkType == 1) {
            UiHelper.showConfirmDialog(context,
                    R.string.remind, R.string.use_gprs_download,
                    R.string.ok, R.string.cancel,
                    new DialogChoiceListener(callback));
        } else {
            callback.onAccept();
        }
    }

    static void startDownloadService(Context context) {
        context.startService(new Intent(context, MiniDownloadService.class));
    }

    public static void stopDownload(Context context) {
        // Cleanup is requested before the service is stopped.
        DownloadStarter.startCleanup(context);
        context.stopService(new Intent(context, MiniDownloadService.class));
    }
    
    static void showErrorMessage(Context context, int errorCode) {
        switch (errorCode) {
        case -12:
            UiHelper.showToastResId(context, R.string.offline_error_processing);
            break;
        case -11:
            UiHelper.showToastResId(context, R.string.offline_error_cannot_access_network);
            break;
        case -10:
            // The scope-exceeded message is formatted with the fixed value 600.
            UiHelper.showFormattedToast(context, R.string.offline_error_scope_exceeded,
                    new Object[] { Integer.valueOf(600) });
            break;
        // Any other code, including other negative values, shows the generic download-failed
        // toast.
        default:
            UiHelper.showToastResId(context, R.string.notification_download_failed);
            break;
        }
    }
}
