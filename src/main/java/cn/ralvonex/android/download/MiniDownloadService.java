/*
 * Download service that reports progress through a single ongoing notification. onCreate posts a
 * ready notification, notifyDownloadChanged updates it for the downloading, completed and failed
 * states, and onDestroy removes it. All three use the same notification id, so each update
 * replaces the previous one. The builder is created once and reused with only its title and text
 * changed. Tapping the notification opens MainActivity with an extra that marks the download
 * section.
 */
package cn.ralvonex.android.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.ralvonex.android.MainActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.download.DownloadService;

/**
 * 下载服务
 */
public class MiniDownloadService extends DownloadService {
    private static final String    TAG2     = MiniDownloadService.class.getName();
    private NotificationCompat.Builder notificationBuilder = null;
    private NotificationManager notificationManager = null;
    private boolean                running  = false;
    private String                 appName  = null;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // The app name and the notification manager must be ready before the first
        // showNotification call below.
        appName = getString(R.string.app_name);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        showNotification(appName, getString(R.string.download_ready));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
    }

    @Override
    protected void onServiceReady() {
        // Loads the display settings once the base service reports that it is ready.
        SettingsManager.loadSettings(getApplicationContext(), DisplaySettings.class);
    }

    @Override
    protected int getMemoryDownloadSize() {
        return 18;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Wrapped so that a failure while cancelling the notification does not escape onDestroy.
        try {
            notificationManager.cancel(19172439);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知下载的状态
     */
    @Override
    protected void notifyDownloadChanged(DownloadBo downloadBo) {
        // Other states, such as stopped, leave the notification unchanged.
        if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
            showNotification(
                    downloadBo.getTitle(),
                    getString(R.string.notification_download_title, downloadBo.getPageIndex(),
                            downloadBo.getPageCount()));
        } else if (downloadBo.getDownloadState() == DownloadStateEnum.COMPLETED) {
            showNotification(downloadBo.getTitle(), getString(R.string.notification_download_completed));
        } else if (downloadBo.getDownloadState() == DownloadStateEnum.FAILED) {
            showNotification(downloadBo.getTitle(), getString(R.string.notification_download_failed));
        }
    }

    /**
     * 显示Notification
     */
    private void showNotification(String title, String text) {
        // Only the first call sets the content intent, ticker, timestamp, priority and ongoing
        // flag. Later calls keep these and change only the title and text.
        if (null == notificationBuilder) {
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(createContentIntent())
                    .setTicker("准备下载")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.noti_sm_icon);
            // With auto-cancel set, tapping the notification dismisses it as well as opening the
            // content intent.
            notificationBuilder.setAutoCancel(true);
        }
        notificationBuilder.setContentTitle(title).setContentText(text);
        // Because the id is fixed, the notification is updated in place instead of stacking.
        notificationManager.notify(19172439, notificationBuilder.build());
    }

    /**
     * 创建通知的IntentActions;
     */
    public PendingIntent createContentIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("constant_data", "download");
        // With request code 1 and flags 0, an existing matching PendingIntent is returned as it
        // is, so its extras are not refreshed.
        return PendingIntent.getActivity(this, 1, intent, 0);
    }

    @Override
    public void onDownloadsFinished() {
        super.onDownloadsFinished();
    }
}
