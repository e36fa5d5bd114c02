/*
 * Runs the splash plan load as a ProgressTask against the seeded server and waits until the loader
 * callback receives a plan that asks for an update. It then shows AutoUpdateDialog for that
 * version, presses update, and checks the listener's report against the DownloadManager's recorded
 * request.
 */
package cn.ralvonex.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.bo.VersionBo;
import cn.ralvonex.facade.SplashPlanLoader;
import host.SeededServer;

/**
 * The update offer: the splash plan from the server names a newer version, the dialog shows it,
 * and "update" hands its package to the DownloadManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateOfferTest {
    @Rule
    public final SeededServer server = new SeededServer();

    @Test
    public void newerServerVersionIsOfferedAndDownloaded() throws Exception {
        // One-slot arrays let the lambdas below write results that the test reads afterwards.
        final SplashPlan[] plan = new SplashPlan[1];
        final Object[] result = new Object[3];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ProgressTask(host, new ConfigPreferences(host), new SplashPlanLoader(host, p -> plan[0] = p)).execute();
        // Up to 50 rounds of 100 ms looper time plus a 50 ms sleep, stopping early once the
        // callback has set the plan.
        for (int i = 0; i < 50 && plan[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNotNull(plan[0]);
        assertTrue(plan[0].isUpdateSoft());
        VersionBo version = plan[0].getSoftVersion();

        // The listener records its three arguments in order: success, download type and the
        // download id.
        new AutoUpdateDialog(host, version, (success, type, id) -> {
            result[0] = success;
            result[1] = type;
            result[2] = id;
        }).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title ends with the version name from the plan.
        assertTrue(shadowOf(dialog).getTitle().toString().endsWith(version.getVname()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the listener's results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, result[0]);
        assertEquals(AutoUpdateDialog.DownloadType.DOWNLOAD_MANAGER, result[1]);
        DownloadManager dm = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id arrives as a String and is parsed to the long id that the DownloadManager shadow
        // keys its requests by.
        DownloadManager.Request request = shadowOf(dm).getRequest(Long.parseLong((String) result[2]));
        assertEquals(version.getSoftUrl(), shadowOf(request).getUri().toString());
    }
}
