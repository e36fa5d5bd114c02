/*
 * Runnable that calls OfflineDownloadDao.updateProgress for its DownloadBo, then
 * OfflineDownloadDb.updateDownloadProgress only when getSdOfflineId() is non-negative.
 * DownloadStarter.startDownload runs it on a new thread.
 */
package cn.ralvonex.download;

import android.content.Context;

import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.offline.OfflineDownloadDb;

/**
 * 启动独立的下载并保存的任务
 * 
 * 
 */
final class DownloadAndSaveTask implements Runnable {

	final Context           context;
	final DownloadBo downloadBo;

	DownloadAndSaveTask(final Context context, final DownloadBo downloadBo) {
		this.context = context;
		this.downloadBo = downloadBo;
	}

	public void run() {
		OfflineDownloadDao.updateProgress(context, downloadBo);
		if (downloadBo.getSdOfflineId() >= 0) {
			OfflineDownloadDb.updateDownloadProgress(context, downloadBo);
		}
	}

}
