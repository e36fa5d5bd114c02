/*
 * Runnable that calls DownloadManagerHelper.notifyDownloadState with the service as its Context,
 * only for entries of type 0 or 5. Every other type does nothing.
 */
package cn.ralvonex.download;

import cn.ralvonex.bo.DownloadBo;

class DownloadTask implements Runnable {
	final DownloadService service;
	final DownloadBo        downloadBo;

	DownloadTask(final DownloadService service, final DownloadBo downloadBo) {
		this.service = service;
		this.downloadBo = downloadBo;
	}

	public void run() {
		// 0 帖子，5 专栏
		if (downloadBo.getType() == 0) {
			DownloadManagerHelper.notifyDownloadState(service, downloadBo);
		} else if (downloadBo.getType() == 5) {
			DownloadManagerHelper.notifyDownloadState(service, downloadBo);
		}
	}
}
