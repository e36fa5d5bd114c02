/*
 * Sends broadcasts through the application and idles the main looper so the manifest's receivers
 * handle them. The connectivity test gives the shadow ConnectivityManager wifi connected and
 * mobile disconnected, then checks the single info line the receiver logs. The Baidu push test
 * checks that a message posts a notification whose intent opens PushResultActivity with the title,
 * that a click whose description is a user's own push for another user opens nothing, and that a
 * plain click opens PushResultActivity with the custom JSON in "constant_content".
 */
package cn.ralvonex.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.ralvonex.android.ui.PushResultActivity;

/**
 * The manifest's connectivity and Baidu push receivers, each on the broadcast the system or the
 * push service sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a NetworkInfo through ShadowNetworkInfo: state CONNECTED or DISCONNECTED, the given
     * type, subtype 0, available true, and the connected flag.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    @Test
    public void connectivityChangeLogsTheNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, true);
        // Both types are set because the logged line reports both wifi and mobile.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(Looper.getMainLooper()).idle();
        String logged = "";
        // Only INFO items under the receiver's tag are joined; with one such message the string
        // equals it exactly, so any extra info line would fail the assert.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NetworkConnectChangedReceiver")) {
            logged += item.type == Log.INFO ? item.msg : "";
        }
        // The expected line carries wifi:true and 3g:false, matching the two network infos set
        // above.
        assertEquals("网络状态改变: wifi:true 3g:false", logged);
    }

    @Test
    public void baiduPushNotifiesAndItsClickOpensTheResultScreen() {
        String custom = "{\"type\":2,\"title\":\"New post\",\"url\":\"http://localhost:8090/v/\"}";
        app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE)
                .putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, "{\"custom_content\":" + custom + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the notification this message posted, the only one in the test.
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("New post", open.getStringExtra("constant_data"));

        // A user's own push (types 10 to 19) for somebody else opens nothing.
        Intent click = new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK)
                .putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, custom);
        // A type 12 description with userId 7 falls in the user's own range of 10 to 19 and is for
        // somebody else, so no activity starts.
        app.sendBroadcast(click.putExtra(FrontiaPushMessageReceiver.EXTRA_DESCRIPTION, "{\"type\":12,\"userId\":7}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The same intent is reused; putExtra replaces only the description, and the custom
        // content stays as it was.
        app.sendBroadcast(click.putExtra(FrontiaPushMessageReceiver.EXTRA_DESCRIPTION, custom));
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(PushResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(custom, result.getStringExtra("constant_content"));
    }
}
