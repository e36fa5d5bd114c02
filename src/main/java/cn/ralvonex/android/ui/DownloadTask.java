/*
 * A runnable that deletes one download record through the offline download database, passing the
 * application context rather than the activity itself.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.offline.OfflineDownloadDb;

/**
 * 删除下载任务的实现
 */

class DownloadTask implements Runnable {
    final HistoryActivity activity;
    final DownloadBo bo;

    DownloadTask(HistoryActivity activity, DownloadBo bo) {
        this.activity = activity;
        this.bo = bo;
    }

    @Override
    public void run() {
        OfflineDownloadDb.deleteDownload(activity.getApplicationContext(), bo);
    }
}
