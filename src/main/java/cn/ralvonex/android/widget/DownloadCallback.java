package cn.ralvonex.android.widget;

/**
 * The callback for the result of a download.
 *
 */
public interface DownloadCallback {
    /**
     * The callback when a file with the given type has been downloaded.
     *
     * @param success true if downloading operation has been success, false otherwise.
     * @param type    Download type.
     * @param params  parameters.
     */
    void onDownloadResult(boolean success, AutoUpdateDialog.DownloadType type, Object params);
}
