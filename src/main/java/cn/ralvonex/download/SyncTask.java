/*
 * Runnable that calls OfflineDownloadDao.stopAll, then OfflineDownloadDb.stopAllDownloads, in that
 * order. DownloadStarter.startAllDownloads runs it on a new thread.
 */
package cn.ralvonex.download;

import android.content.Context;

import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.offline.OfflineDownloadDb;

/**
 * 依次调用两种存储方式的同步
 * 
 */
final class SyncTask implements Runnable {

	final Context context;

	SyncTask(final Context context) {
		this.context = context;
	}

	public void run() {
		OfflineDownloadDao.stopAll(context);
		OfflineDownloadDb.stopAllDownloads(context);
	}

}
