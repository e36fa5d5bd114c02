/*
 * A background job that counts new offline downloads and posts the count to the activity's handler
 * as arg1 of message 0, which starts the delayed sync.
 */
package cn.ralvonex.android.ui;

import android.os.Message;

import cn.ralvonex.offline.OfflineDownloadDao;

/**
 * 统计离线下载更新数目的任务
 */

class OfflineCountTask implements Runnable {
    final HistoryActivity activity;

    OfflineCountTask(HistoryActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        int count = OfflineDownloadDao.countNew(activity);
        Message msg = activity.handler.obtainMessage(0, count, 0);
        activity.handler.sendMessage(msg);
    }
}
