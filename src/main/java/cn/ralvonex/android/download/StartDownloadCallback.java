/*
 * Accept path for ordinary downloads. It starts a plain thread running StartServiceRunnable, so
 * the sync call stays off the caller's thread. Reject does nothing.
 */
package cn.ralvonex.android.download;

import android.content.Context;

import cn.ralvonex.bo.DownloadBo;

final class StartDownloadCallback implements DownloadCallback {
    final Context    context;
    final DownloadBo downloadBo;

    StartDownloadCallback(Context context, DownloadBo downloadBo) {
        this.context = context;
        this.downloadBo = downloadBo;
    }

    @Override
    public void onAccept() {
        new Thread(new StartServiceRunnable(this)).start();
    }

    @Override
    public void onReject() {
    }

}
