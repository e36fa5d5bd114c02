/*
 * Moves changes to download state off the calling thread and into the database accessors. Each
 * static method starts a new thread that calls OfflineDBAccessor, and for some operations also
 * DownloadDBAccessor. Within one thread the offline accessor runs before the download accessor.
 * Separate calls run on separate threads, with no ordering between them. The stop methods call
 * only the offline accessor.
 */
package cn.ralvonex.download;

import android.content.Context;

import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.offline.DownloadDBAccessor;
import cn.ralvonex.offline.OfflineDBAccessor;

/**
 * 离线下载状态管理者
 * 
 */
public class DownloadStatusManager {

    /**
     * 设置下载任务的状态
     * 
     * @param context
     * @param downloadBo
     */
    public static void updateDownloadAllState(final Context context, final DownloadBo downloadBo) {
        // Returns at once, and the work runs on a new unpooled thread. Callers therefore cannot
        // learn when or whether the update finished, and two calls for the same task may reach the
        // database in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OfflineDBAccessor.updateDownloadAllState(context, downloadBo);
                // A negative file index skips DownloadDBAccessor. For example, index -1 updates
                // only the offline record, while index 0 updates both.
                if (downloadBo.getFileIndex() >= 0) {
                    DownloadDBAccessor.updateDownloadAllState(context, downloadBo);
                }
            }
        }).start();
    }

    /**
     * 开始全部的离线下载
     * 
     * @param context
     */
    public static void startAllDownload(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OfflineDBAccessor.startAllDownload(context);
                DownloadDBAccessor.startAllDownload(context);
            }
        }).start();
    }

    /**
     * 更新所有离线下载的状态为stop
     * 
     * @param context
     */
    public static void updateAllDownloadStateToStop(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OfflineDBAccessor.updateAllDownloadStateToStop(context);
                DownloadDBAccessor.updateAllDownloadStateToStop(context);
            }
        }).start();
    }

    /**
     * 停止离线下载
     * 
     * @param context
     */
    public static void stopDownload(final Context context, final DownloadBo downloadBo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OfflineDBAccessor.stopDownload(context, downloadBo);
            }
        }).start();
    }

    /**
     * 停止全部的离线下载
     * 
     * @param context
     */
    public static void stopAllDownload(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OfflineDBAccessor.stopAllDownload(context);
            }
        }).start();
    }

    /**
     * 开始离线下载
     * 
     * @param context
     */
    public static void startDownload(final Context context, final DownloadBo downloadBo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OfflineDBAccessor.startDownload(context, downloadBo);

                // This is the same file index rule as in updateDownloadAllState, so only tasks
                // with an index of 0 or more are also started through DownloadDBAccessor.
                if (downloadBo.getFileIndex() >= 0) {
                    DownloadDBAccessor.startDownload(context, downloadBo);
                }
            }
        }).start();
    }

    /**
     * 重新开始离线下载
     * 
     * @param context
     */
    public static void restartDownload(final Context context, final DownloadBo downloadBo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OfflineDBAccessor.restartDownload(context, downloadBo);
                // The same file index rule applies to restarts.
                if (downloadBo.getFileIndex() >= 0) {
                    DownloadDBAccessor.restartDownload(context, downloadBo);
                }
            }
        }).start();
    }
}
