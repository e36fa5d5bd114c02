/*
 * Runnable that calls OfflineDownloadDao.markReady for its DownloadBo, then
 * OfflineDownloadDb.resetDownload only when getSdOfflineId() is non-negative.
 * DownloadStarter.startOfflineSync runs it on a new thread.
 */
package cn.ralvonex.download;

import android.content.Context;

import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.offline.OfflineDownloadDb;

/**
 * 启动下载并缓存的任务
 * 
 */
final class DownloadAndCacheTask implements Runnable {

	final Context           context;
	final DownloadBo downloadBo;

	DownloadAndCacheTask(final Context context, final DownloadBo downloadBo) {
		this.context = context;
		this.downloadBo = downloadBo;
	}

	public void run() {
		OfflineDownloadDao.markReady(context, downloadBo);
		if (downloadBo.getSdOfflineId() >= 0) {
			OfflineDownloadDb.resetDownload(context, downloadBo);
		}
	}

}
