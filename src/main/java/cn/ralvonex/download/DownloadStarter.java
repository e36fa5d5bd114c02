package cn.ralvonex.download;

import android.content.Context;

import cn.ralvonex.bo.DownloadBo;

public class DownloadStarter {
	/**
	 * 在新线程中执行 DownloadAndSaveTask
	 * 
	 * @param context
	 *            应用上下文
	 */
	public static void startDownload(Context context, DownloadBo downloadBo) {
		// Each call starts its own thread. There is no pool and no limit, and no result comes back
		// to the caller.
		new Thread(new DownloadAndSaveTask(context, downloadBo)).start();
	}

	/**
	 * 在新线程中执行 SyncTask
	 * 
	 * @param context
	 *            应用上下文
	 */
	public static void startAllDownloads(Context context) {
		// Runs both stores' sync on one new thread per call.
		new Thread(new SyncTask(context)).start();
	}

	/**
	 * 在新线程中执行 DownloadOnlyTask
	 * 
	 * @param context
	 *            应用上下文
	 */
	public static void startFetch(Context context, DownloadBo entry) {
		// The fetch runs on its own thread. The caller gets no result.
		new Thread(new DownloadOnlyTask(context, entry)).start();
	}

	/**
	 * 在新线程中执行 CleanupTask
	 * 
	 * @param context
	 *            应用上下文
	 */
	public static void startCleanup(Context context) {
		// Each call starts another cleanup thread, even if one is still running.
		new Thread(new CleanupTask(context)).start();
	}

	/**
	 * 在新线程中执行 DownloadAndCacheTask
	 * 
	 * @param context
	 *            应用上下文
	 */
	public static void startOfflineSync(Context context, DownloadBo entry) {
		new Thread(new DownloadAndCacheTask(context, entry)).start();
	}
}
