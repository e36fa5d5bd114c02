package cn.ralvonex.android.ui;

import cn.ralvonex.android.download2.DownloadStatusListener;

/**
 * Turns the state of the app download into the page's status, which the list reads back through
 * findIndexByName: 1 downloading, 2 downloaded and ready to install, 0 none.
 */
class AppInstallDownloadListener implements DownloadStatusListener {
    final RalvonexAppActivity activity;

    AppInstallDownloadListener(RalvonexAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadRunning() {
        activity.downloadStatus = 1;
        activity.appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadCompleted() {
        activity.downloadStatus = 2;
        activity.appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadFailed() {
        // A failed download forgets its id, so the next visit does not track it again.
        activity.downloadStatus = 0;
        activity.downloadManager.setStoredTime(0L);
        activity.appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadNotFound() {
        activity.downloadStatus = 0;
        activity.appAdapter.notifyDataSetChanged();
    }
}
