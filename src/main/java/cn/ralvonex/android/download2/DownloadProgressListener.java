/*
 * Callback pair for reporting download progress and total size.
 */
package cn.ralvonex.android.download2;

/**
 * 下载进度监听器
 */
public interface DownloadProgressListener {
    void onProgressChanged(int downloadProgress);

    void onTotalSizeChanged(int totalSize);
}
