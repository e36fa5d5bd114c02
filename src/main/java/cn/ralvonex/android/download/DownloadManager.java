/*
 * Static entry points for offline downloads. Every user-started action first passes the network
 * check in startDownload. No connection stops with a message. Connection type 1 asks the user to
 * confirm. Any other type goes ahead at once. Accepted actions set a DownloadBo's state, hand it
 * to DownloadStatusManager, and start MiniDownloadService. New tasks are inserted through
 * DownloadOfflineDBAccessor on a LoadDataAsyncTaskEx, and negative insert results are turned into
 * toasts by showAddMessage.
 */
package cn.ralvonex.android.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.ralvonex.android.R;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.offline.DownloadOfflineDBAccessor;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.download.DownloadStatusManager;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ContextUtils;

public class DownloadManager {


    /**
     * Negative result codes from DownloadOfflineDBAccessor.insert. In add, any result of 0 or more
     * counts as success.
     */
    public final static int DOWNLOAD_ERROR_OVER_NUM = -10;
    public final static int DOWNLOAD_ERROR_SAME = -11;
    public final static int DOWNLOAD_ERROR_FAILE = -12;

    /**
     * Same value as DOWNLOAD_ERROR_FAILE, so showAddMessage treats every -12 as this case and
     * shows the generic failure toast.
     */
    public final static int DOWNLOAD_ERROR_OVER_INMEMORY = -12;

    public static void startDownloadService(final Context context) {
        // After the network check passes, all tasks are re-queued before the service starts. A
        // declined or failed check leaves everything untouched, because onConnectError is empty.
        startDownload(context, new OnStartDownloadListener() {
            @Override
            public void onConnectSuccess() {
                DownloadStatusManager.startAllDownload(context);
                startService(context);
            }

            @Override
            public void onConnectError() {

            }
        });
    }


    public static void stopDownload(final Context context) {
        // All task states are stopped before the service is stopped. stopDownloadService only
        // stops the service and leaves task states as they are.
        DownloadStatusManager.stopAllDownload(context);
        Intent intentService = new Intent(context, MiniDownloadService.class);
        context.stopService(intentService);
    }


    /**
     * stopDownloadService:停止下载服务<br/>
     *
     * @param context
     */

    public static void stopDownloadService(Context context) {
        Intent intentService = new Intent(context, MiniDownloadService.class);
        context.stopService(intentService);
    }

    /**
     * startService:启动服务中<br/>
     *
     * @param context
     */
    private static void startService(Context context) {
        Intent intentService = new Intent(context, MiniDownloadService.class);
        // On Android, calling startService on a service that is already running sends it another
        // start command; it does not create a second instance.
        context.startService(intentService);
    }

    /**
     * start:开始下载单个任务<br/>
     *
     * @param context
     * @param bo
     */
    public static void start(final Context context, final DownloadBo bo) {
        // The task is set to READY and registered with DownloadStatusManager, and only then is the
        // service started.
        startDownload(context, new OnStartDownloadListener() {
            @Override
            public void onConnectSuccess() {
                // Moves the state change and registration off the calling thread. When the user
                // confirms in the dialog, that calling thread is the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bo.setDownloadState(DownloadStateEnum.READY);
                        DownloadStatusManager.startDownload(context, bo);
                        startService(context);
                    }
                }).start();
            }

            @Override
            public void onConnectError() {

            }
        });
    }

    /**
     * startDownload:开始下载任务<br/>
     *
     * @param context
     * @param listener
     */
    private static void startDownload(Context context, OnStartDownloadListener listener) {
        // Shared network check. Type 0 shows R.string.noconnection and calls onConnectError. Type
        // 1 shows a confirm dialog and waits for the user's answer. Any other value calls
        // onConnectSuccess immediately.
        int connectType = ContextUtils.getConnectionType(context);
        if (connectType == 0) {
            ContextUtils.showToast(context, R.string.noconnection);
            listener.onConnectError();
        } else if (connectType == 1) {
            ContextUtils.showConfirmDialog(context, R.string.remind, R.string.use_gprs_download, R.string.ok,
                    R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // -1 is DialogInterface.BUTTON_POSITIVE. The negative button, or any
                            // other button, is treated as a refusal.
                            if (-1 == which) {
                                // 确定
                                listener.onConnectSuccess();
                            } else {
                                // 取消
                                listener.onConnectError();
                            }
                        }
                    });
        } else {
            listener.onConnectSuccess();
        }
    }

    /**
     * add:添加离线下载任务<br/>
     *
     * @param context
     * @param configuration
     * @param bo
     */
    public static void add(final Context context, final Configuration configuration, final DownloadBo bo) {
        // The insert runs in the async task's background step, and the result is handled in its
        // completion step. For example, a result of 3 shows the success toast and starts the
        // service, while -11 goes to showAddMessage.
        startDownload(context, new OnStartDownloadListener() {
            @Override
            public void onConnectError() {

            }

            @Override
            public void onConnectSuccess() {
                // 在异步任务 增加
                new LoadDataAsyncTaskEx(context, configuration, new AsyncLoadDataListener() {
                    @Override
                    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
                        int userId = 0;
                        return DownloadOfflineDBAccessor.insert(context, bo, userId);
                    }

                    @Override
                    public void onGetAsyncLoadDataCompleted(Object taskdata, Object resultData) {
                        // A result that is not an Integer, such as null, shows no message and does
                        // not start the service.
                        if (resultData instanceof Integer) {
                            int n = ((Integer) resultData).intValue();
                            if (n >= 0) {
                                ContextUtils.showToast(context, R.string.downloadaddsuccuss);
                                startService(context);
                            } else {
                                showAddMessage(context, n);
                            }
                        }
                    }

                    @Override
                    public void onGetAsyncLoadDataCanceled(Object taskdata) {
                    }
                }).execute();
            }
        });
    }

    /**
     * Callback fired once a task has been inserted, before the success toast.
     */
    public static interface OnDownloadListener {

        void onAddSuccess();
    }

    /**
     * Same flow as the three-argument add, but it notifies the listener on success. A null
     * listener is allowed and simply skipped.
     */
    public static void add(final Context context, final Configuration configuration,
                           final DownloadBo bo, final OnDownloadListener listener) {

        startDownload(context, new OnStartDownloadListener() {
            @Override
            public void onConnectError() {

            }

            @Override
            public void onConnectSuccess() {

                // 在异步任务 增加
                new LoadDataAsyncTaskEx(context, configuration, new AsyncLoadDataListener() {
                    @Override
                    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
                        int userId = 0;
                        return DownloadOfflineDBAccessor.insert(context, bo, userId);
                    }

                    @Override
                    public void onGetAsyncLoadDataCompleted(Object taskdata, Object resultData) {
                        if (resultData instanceof Integer) {
                            int n = ((Integer) resultData).intValue();
                            if (n >= 0) {
                                if (listener != null) {
                                    listener.onAddSuccess();
                                }

                                ContextUtils.showToast(context, R.string.downloadaddsuccuss);
                                startService(context);
                            } else {
                                showAddMessage(context, n);
                            }
                        }
                    }

                    @Override
                    public void onGetAsyncLoadDataCanceled(Object taskdata) {
                    }
                }).execute();
            }
        });
    }

    /**
     * stop:停止下载<br/>
     *
     * @param context
     * @param downloadBo
     */
    public static void stop(Context context, DownloadBo downloadBo) {
        // Updates the object's state first so DownloadStatusManager receives it already STOPED.
        // The service is not stopped here.
        downloadBo.setDownloadState(DownloadStateEnum.STOPED);
        DownloadStatusManager.stopDownload(context, downloadBo);
    }

    /**
     * redownload:重新下载<br/>
     *
     * @param context
     * @param downloadBo
     */
    public static void redownload(Context context, DownloadBo downloadBo) {
        // Resets progress so the task starts again from page 1 as an unfinished READY task. Then
        // it restarts the task and makes sure the service is running. Unlike start, there is no
        // network check.
        downloadBo.setPageIndex(1);
        downloadBo.setDownloadState(DownloadStateEnum.READY);
        downloadBo.setDownloadCompleted(false);
        DownloadStatusManager.restartDownload(context, downloadBo);
        startService(context);
    }

    /**
     * resetDownload:重新分配下载的任务<br/>
     *
     * @param context
     */
    public static void resetDownload(Context context) {
        // Same as the success path of startDownloadService, but without the network check or
        // dialog.
        DownloadStatusManager.startAllDownload(context);
        startService(context);
    }

    /**
     * showAddMessage:显示添加结果信息<br/>
     *
     * @param context
     * @param n       结果信息
     */
    private static void showAddMessage(Context context, int n) {
        // Examples: -10 shows the over-limit message, -11 shows the already-added message, and -12
        // matches the DOWNLOAD_ERROR_OVER_INMEMORY case and shows the failure text. Any other
        // negative value, such as -13, falls to default and shows the same failure text.
        switch (n) {
            case DOWNLOAD_ERROR_OVER_NUM:
                // 下载任务超出
                ContextUtils.showToast(context, R.string.offlineoverdownload_sd, 600);
                break;

            case DOWNLOAD_ERROR_OVER_INMEMORY:
                ContextUtils.showToast(context, R.string.downloadstatus_failed);
                break;
            case DOWNLOAD_ERROR_SAME:
                // 已经添加
                ContextUtils.showToast(context, R.string.downloadaddfailue_same);
                break;
            default:
                // 失败
                ContextUtils.showToast(context, R.string.downloadstatus_failed);
                break;
        }
    }

    /**
     * 下载Listener
     */
    private interface OnStartDownloadListener {

        /**
         * Outcome of the network check. Every caller in this class leaves onConnectError empty.
         */
        void onConnectSuccess();

        void onConnectError();
    }

}
