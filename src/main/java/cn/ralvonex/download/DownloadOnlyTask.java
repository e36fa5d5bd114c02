/*
 * Runnable that calls OfflineDownloadDao.requestStop for its DownloadBo.
 * DownloadStarter.startFetch runs it on a new thread.
 */
package cn.ralvonex.download;

import android.content.Context;

import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.offline.OfflineDownloadDao;

/**
 * 启动只下载的任务
 * 
 * 
 */
final class DownloadOnlyTask implements Runnable {

	final Context           context;
	final DownloadBo downloadBo;

	DownloadOnlyTask(final Context context, final DownloadBo downloadBo) {
		this.context = context;
		this.downloadBo = downloadBo;
	}

	public void run() {
		OfflineDownloadDao.requestStop(context, downloadBo);
	}

}
