/*
 * Lets a test finish a download that a screen started. It waits until the application has a
 * started-service intent, builds MiniDownloadService from that intent, calls onStart on it
 * directly, and waits until the store has a completed row for the given type and URL, then
 * destroys the service. Settle fails the test if the service never starts or the row never
 * completes.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;

import cn.ralvonex.android.download.MiniDownloadService;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.offline.OfflineDownloadDao;

/**
 * Runs the download service that a screen started, as the device would, until its download completes.
 */
public final class Downloads {
    private Downloads() {
    }

    public static void complete(Context context, int type, String params) throws Exception {
        Application app = (Application) context.getApplicationContext();
        Settle.until(() -> shadowOf(app).peekNextStartedService() != null);
        // Takes the intent the screen started, so the service runs with exactly its extras.
        Intent download = shadowOf(app).getNextStartedService();
        MiniDownloadService service = Robolectric.buildService(MiniDownloadService.class, download).create().get();
        // Robolectric doesn't deliver the start itself, so it is called here with start id 1.
        service.onStart(download, 1);
        Settle.until(() -> {
            DownloadBo saved = OfflineDownloadDao.findByTypeAndUrl(context, type, params);
            return saved != null && saved.isDownloadCompleted();
        });
        // Destroyed only after the row is complete, so the download isn't cut short.
        service.onDestroy();
    }
}
