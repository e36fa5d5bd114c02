/*
 * Drives the app's start the way a user meets it, under Robolectric: the splash screen's first
 * run, MainActivity filling its tabs from the SeededServer rule, a tab re-tap that refreshes, the
 * back key with and without a running download, and a JPush message whose notification leads
 * through PushResultActivity and MainActivity to the note screen. Each test builds activities with
 * Robolectric and then calls Settle.run before asserting, so results from the server and from
 * posted work are in place. The texts helper gathers the strings a screen shows, for checks on
 * content.
 */
package cn.ralvonex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.DeviceTabHost;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.ralvonex.android.download.MiniDownloadService;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.ui.PushResultActivity;
import cn.ralvonex.android.ui.WebViewNoteActivity;
import cn.ralvonex.bo.PushBo;
import cn.ralvonex.util.AppInfo;
import host.SeededServer;
import host.Settle;

/**
 * The live start: splash, the main screen's tabs filled from the stand-in server, and a push
 * message carried through to its note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceTabHost.class, DeviceTabHost.DeviceTabSpec.class})
public class StartPathTest {

    // Each test runs inside this rule, and the content the tests look for, such as the "Hello
    // everyone" title, is what the screens load from it.
    @Rule
    public final SeededServer server = new SeededServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    // Walks the tree depth first, in child order, adding the text of each shown TextView to out
    // and returning the same list. A view whose isShown is false is skipped together with its
    // whole subtree, so text on hidden tabs or pages is left out. A view that is both a TextView
    // and a ViewGroup adds its own text and then its children's.
    private static List<String> texts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    // Takes MainActivity through its lifecycle to visible with the given intent, then calls
    // Settle.run(3000) so the tab loads and any start the intent triggers happen before the caller
    // checks anything.
    private MainActivity startMain(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        Settle.run(3000);
        return main;
    }

    @Test
    public void splashMigratesSettingsOnFirstRunAndOpensMain() throws Exception {
        // After Settle.run the splash must have started MainActivity and be finishing, and the
        // first run must have left the user logged out with the app's version code stored as the
        // level.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Settle.run(3000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        ConfigPreferences prefs = new ConfigPreferences(app);
        assertFalse(prefs.isLoggedIn());
        assertEquals(AppInfo.getInstance(app).getVersionCode(), prefs.getLevel());
    }

    @Test
    public void focusFillsFromServerReTapRefreshesExitAsksWhileDownloadingThenLeavesItRunning() throws Exception {
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Hello everyone"));

        // Tapping the shown tab again refreshes its list.
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list);
        // The list is idle before the click; clicking tab 0, which is already shown, starts the
        // refresh at once, and Settle.run(2000) lets the fetch end so refreshing turns off again.
        assertFalse(list.isRefreshing());
        main.tabHost.getTabWidget().getChildAt(0).performClick();
        assertTrue(list.isRefreshing());
        Settle.run(2000);
        assertFalse(list.isRefreshing());

        // While a download runs, leaving asks first; cancel leaves and the download goes on.
        ServiceController<MiniDownloadService> download = Robolectric.buildService(MiniDownloadService.class).create();
        // The first back only shows a toast; the second, with the download still alive, opens a
        // confirm dialog instead of finishing.
        main.handleBack();
        assertNotNull(ShadowToast.getLatestToast());
        main.handleBack();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the leave choice; the main looper must be idled before the
        // activity reports finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // No stopService was recorded, so leaving did not end the download.
        assertNull(shadowOf(app).getNextStoppedService());
        download.destroy();
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        // With no download running, the first back only warns and the second, sent straight after
        // it, finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushMessageOpensItsNoteThroughMain() throws Exception {
        // A JPush custom message with type 4; broadcasting it and idling the main looper lets the
        // manifest receiver post a notification.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        push.putExtra(JPushInterface.EXTRA_MESSAGE,
                "{\"custom_content\":{\"type\":4,\"title\":\"Hello everyone\",\"c\":\"free\",\"n\":101}}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is this message's notification, since nothing else in the test posts one.
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushResultActivity.class.getName(), open.getComponent().getClassName());

        // PushResultActivity forwards to MainActivity with a PushBo in "constant_pushdata" whose
        // remind type 4 comes from the payload; starting main with that intent then opens
        // WebViewNoteActivity.
        Robolectric.buildActivity(PushResultActivity.class, open).setup();
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(4, ((PushBo) toMain.getSerializableExtra("constant_pushdata")).getRemindType());
        startMain(toMain);
        Intent note = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewNoteActivity.class.getName(), note.getComponent().getClassName());
    }
}
