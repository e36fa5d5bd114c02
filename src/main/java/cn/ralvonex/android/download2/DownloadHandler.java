/*
 * Relays download status codes to the observer's listener. Each message's what field selects one
 * of four callbacks, which run on the looper of the thread that created this handler, since the
 * no-argument Handler constructor is used. Codes outside 0 to 3 are ignored.
 */
package cn.ralvonex.android.download2;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {

    public static final int DOWNLOAD_NOT_FOUND = 0;

    public static final int DOWNLOAD_RUNNING = 1;

    public static final int DOWNLOAD_COMPLETED = 2;

    public static final int DOWNLOAD_FAILED = 3;

    /**
     * Its listener field is read each time a message is handled.
     */
    final DownloadObserver observer;

    DownloadHandler(DownloadObserver observer) {
        this.observer = observer;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_NOT_FOUND:
                observer.listener.onDownloadNotFound();
                break;
            case DOWNLOAD_RUNNING:
                observer.listener.onDownloadRunning();
                break;
            case DOWNLOAD_COMPLETED:
                observer.listener.onDownloadCompleted();
                break;
            case DOWNLOAD_FAILED:
                observer.listener.onDownloadFailed();
                break;
        }
    }
}
