/*
 * Runnable that calls OfflineDownloadDao.stopAllWithFlag with its stored context;
 * DownloadStarter.startCleanup runs it on a new thread.
 */
package cn.ralvonex.download;

import android.content.Context;

import cn.ralvonex.offline.OfflineDownloadDao;

/**
 * 清理任务
 * 
 */
final class CleanupTask implements Runnable {

	final Context context;

	CleanupTask(final Context context) {
		this.context = context;
	}

	public void run() {
		OfflineDownloadDao.stopAllWithFlag(context);
	}

}
