/*
 * Runs on a worker thread. It first syncs the item through DownloadStarter and then starts
 * MiniDownloadService, so the service starts only after the sync call returns.
 */
package cn.ralvonex.android.download;

import cn.ralvonex.download.DownloadStarter;

class StartServiceRunnable implements Runnable {
    final StartDownloadCallback parent;

    StartServiceRunnable(StartDownloadCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        DownloadStarter.startOfflineSync(parent.context, parent.downloadBo);
        DownloadController.startDownloadService(parent.context);
    }
}
