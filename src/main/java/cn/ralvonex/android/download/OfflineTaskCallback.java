/*
 * Background work and result handling for an offline download request. loadData asks
 * OfflineDownloadHelper to add the download off the main thread. onLoadComplete reads the result
 * as an integer code: zero or more means the download was queued and the service is started, while
 * a negative value is shown as an error toast. Results that are not integers are ignored.
 */
package cn.ralvonex.android.download;

import cn.ralvonex.android.R;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.android.offline.OfflineDownloadHelper;
import cn.ralvonex.util.UiHelper;

class OfflineTaskCallback implements LoadListener {
    final OfflineDownloadCallback parent;

    OfflineTaskCallback(OfflineDownloadCallback callback) {
        parent = callback;
    }

    @Override
    public Object loadData(LoadDataTask loadDataTask, Object obj) {
        return OfflineDownloadHelper.tryAddDownload(parent.context, parent.downloadBo, 0);
    }

    @Override
    public void onLoadCancelled(Object obj) {
    }

    @Override
    public void onLoadComplete(Object object, Object data) {
        if (data instanceof Integer) {
            int errorCode = ((Integer) data).intValue();
            if (errorCode >= 0) {
                UiHelper.showToastResId(parent.context, R.string.offline_downloading);
                DownloadController.startDownloadService(parent.context);
            } else {
                DownloadController.showErrorMessage(parent.context, errorCode);
            }
        }
    }
}
