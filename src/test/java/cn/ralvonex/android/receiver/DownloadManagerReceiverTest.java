/*
 * Enqueues requests with the shadow DownloadManager and hands the receiver a completion intent
 * carrying the returned id. The apk name stored in ConfigPreferences beforehand decides the
 * outcome: the file named after it marks the prefs active and stores the download id, with no
 * activity started; another file makes the receiver start an ACTION_VIEW intent on its destination
 * uri with the package-archive MIME type.
 */
package cn.ralvonex.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvonex.android.preferences.ConfigPreferences;

/**
 * A finished download: the package the app fetched quietly is only recorded; any other opens the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerReceiverTest {

    /**
     * Returns the id the DownloadManager assigns; the destination uri set here is the one the
     * install intent later carries.
     */
    private long download(Application app, String file) {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://localhost:8090/v/upload/files/" + file));
        request.setDestinationUri(Uri.parse("file:///sdcard/Download/" + file));
        return dm.enqueue(request);
    }

    private void finish(Application app, long id) {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // onReceive is called directly instead of through a broadcast, so no looper idle is
        // needed.
        new DownloadManagerReceiver().onReceive(app, done);
    }

    @Test
    public void quietUpdateIsRecordedOtherPackageOpensInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigPreferences prefs = new ConfigPreferences(app);
        // The stored name has no ".apk"; the first download's file is that name plus ".apk".
        prefs.setApkName("ralvonex-android");

        long update = download(app, "ralvonex-android.apk");
        finish(app, update);
        assertTrue(prefs.isActive());
        // getStoredTime holds the download id here, not a time.
        assertEquals(update, prefs.getStoredTime());
        // A null next start means the quiet update opened no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        finish(app, download(app, "maps.apk"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/Download/maps.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
