/*
 * Reports the state of one DownloadManager download to a DownloadStatusListener. When the content
 * observer fires, onChange queries the system download table by the stored id and logs the title
 * and byte counts. It then posts a status code to an internal DownloadHandler, which calls the
 * matching listener method. setDownloadId must be called first: while the id is 0, onChange does
 * nothing. Paused and pending states are only logged, and a failed download is removed from
 * DownloadManager before the failure is posted.
 */
package cn.ralvonex.android.download2;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import cn.ralvonex.log.Logger;

public class DownloadObserver extends ContentObserver {

    private static final String TAG = DownloadObserver.class.getSimpleName();

    /**
     * 0 means no download is tracked, so onChange skips the query until setDownloadId stores a
     * real id.
     */
    private long downloadId = 0;
    DownloadStatusListener listener;

    private Context context;
    private DownloadManager downloadManager;
    /**
     * Built in the field initializer, so it binds to the looper of the thread constructing this
     * observer; listener callbacks run there, while the handler given to the ContentObserver
     * constructor decides where onChange is delivered.
     */
    private Handler handler = new DownloadHandler(this);

    public DownloadObserver(Handler handler, Context context, DownloadStatusListener listener) {
        super(handler);
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.listener = listener;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (0 == downloadId) {
            return;
        }
        queryDownloadStatus(downloadId);
    }

    /**
     * Public, so callers can poll any id directly; the id passed in, not the field, is queried
     * and, on failure, removed.
     */
    public void queryDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        try {
            // A null cursor and an empty result are both reported as not found.
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                c.getColumnIndex(DownloadManager.COLUMN_REASON);
                int title = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                int size = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int downloaded = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                String titleText = c.getString(title);
                int fileSize = c.getInt(size);
                int bytesDL = c.getInt(downloaded);

                StringBuilder sb = new StringBuilder();
                sb.append(titleText).append("\n");
                sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);

                Logger.info(TAG, sb.toString());

                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        Logger.debug(TAG, "STATUS_PAUSED. Nothing to do, just show downloading temp...");
                        break;
                    case DownloadManager.STATUS_PENDING:
                        Logger.debug(TAG, "STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_RUNNING: {
                        Logger.info(TAG, "install_ralvonex STATUS_RUNNING");
                        // obtainMessage takes a pooled Message already targeted at this handler,
                        // so sendMessage delivers it to handleMessage above.
                        Message msg = handler.obtainMessage();
                        msg.what = DownloadHandler.DOWNLOAD_RUNNING;
                        handler.sendMessage(msg);
                        break;
                    }
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        Logger.debug(TAG, "STATUS_COMPLETED");
                        Message msg = handler.obtainMessage();
                        msg.what = DownloadHandler.DOWNLOAD_COMPLETED;
                        handler.sendMessage(msg);
                        break;
                    }
                    case DownloadManager.STATUS_FAILED: {
                        Logger.debug(TAG, "STATUS_FAILED");

                        // The entry is deleted from DownloadManager before the listener is told of
                        // the failure.
                        downloadManager.remove(downloadId);
                        Message msg = handler.obtainMessage();
                        msg.what = DownloadHandler.DOWNLOAD_FAILED;
                        handler.sendMessage(msg);
                        break;
                    }
                }
            } else {
                // no such download
                Message msg = handler.obtainMessage();
                msg.what = DownloadHandler.DOWNLOAD_NOT_FOUND;
                handler.sendMessage(msg);
            }
        } catch (Exception e){
            // Any exception while reading the cursor is printed and swallowed, so no status
            // message is posted for that change.
            e.printStackTrace();
        } finally {
            // Runs on every path, including after a swallowed exception, so the cursor is always
            // released.
            if (c != null) {
                c.close();
            }
        }
    }
}
