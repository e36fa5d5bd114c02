/*
 * Decision hook for a download request, where accepting carries the download out and rejecting
 * drops it.
 */
package cn.ralvonex.android.download;

interface DownloadCallback {
    void onAccept();

    void onReject();
}
