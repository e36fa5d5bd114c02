/*
 * Four download-state callbacks, invoked by DownloadHandler.
 */
package cn.ralvonex.android.download2;

public interface DownloadStatusListener {

    void onDownloadRunning();

    void onDownloadCompleted();

    void onDownloadFailed();

    void onDownloadNotFound();
}
