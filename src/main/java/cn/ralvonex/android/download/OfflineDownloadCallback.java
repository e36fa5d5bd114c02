/*
 * Accept path for offline downloads. On accept it runs a ProgressTask with the session info, so
 * the task can refresh the user first, while OfflineTaskCallback does the work in the background.
 * Reject does nothing. OfflineTaskCallback reads the fields here directly.
 */
package cn.ralvonex.android.download;

import android.content.Context;

import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.android.progress.ProgressTask;

final class OfflineDownloadCallback implements DownloadCallback {
    final Context    context;
    final SessionInfo   fragment;
    final DownloadBo downloadBo;

    OfflineDownloadCallback(Context context, SessionInfo fragment, DownloadBo downloadBo) {
        this.context = context;
        this.fragment = fragment;
        this.downloadBo = downloadBo;
    }

    @Override
    public void onReject() {
    }

    @Override
    public void onAccept() {
        new ProgressTask(context, fragment, new OfflineTaskCallback(this)).execute();
    }
}
