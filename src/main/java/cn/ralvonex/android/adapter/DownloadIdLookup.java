/*
 * Looks up an app's list index by name and stores a download task id.
 */
package cn.ralvonex.android.adapter;

public interface DownloadIdLookup {
    int findIndexByName(String appName);
    void setTaskId(long taskId);
}
