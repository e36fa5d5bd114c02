/*
 * A background job that loads the list of new downloads and passes it to the update checker to
 * mark updated notes. When the checker reports true, it saves the has-new flags for those
 * downloads.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.data.NoteUpdateChecker;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.offline.OfflineDownloadDao;

import java.util.List;

/**
 * 同步任务
 */

class HistorySyncTask implements Runnable {
    final HistoryActivity activity;

    HistorySyncTask(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<DownloadBo> downloadBos = OfflineDownloadDao.queryNewList(activity.getApplicationContext());
        // A null or empty list skips the checker entirely.
        if (downloadBos != null && downloadBos.size() > 0 && NoteUpdateChecker.markUpdatedNotes(
                activity.getApplicationContext(), downloadBos)) {
            OfflineDownloadDao.updateHasNew(activity.getApplicationContext(), downloadBos);
        }
    }
}
