/*
 * Checks the connection kinds that the screens branch on and the toast helpers, through both
 * UiHelper and ContextUtils. A Robolectric NetworkInfo is installed as the active network and the
 * helpers are queried. The codes seen are 2 for Wi-Fi, 1 for mobile and 0 for none.
 */
package cn.ralvonex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The connection kinds the screens branch on (no network, mobile data that asks first, Wi-Fi
 * with big pictures), and the toasts under both names.
 */
@RunWith(RobolectricTestRunner.class)
public class UiHelperTest {

    /**
     * Installs an active network of the given type with subtype 0, marked available, in a
     * connected or disconnected state. A later call replaces the earlier network.
     */
    private void connect(Context context, int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void networkTypeTellsNoneMobileAndWifi() {
        Context context = RuntimeEnvironment.getApplication();
        connect(context, ConnectivityManager.TYPE_WIFI, true);
        assertEquals(2, UiHelper.getNetworkType(context));
        assertTrue(UiHelper.isWifiAvailable(context));
        connect(context, ConnectivityManager.TYPE_MOBILE, true);
        // ContextUtils gives the same mobile code, 1, as UiHelper.
        assertEquals(1, ContextUtils.getConnectionType(context));
        assertFalse(UiHelper.isWifiAvailable(context));
        assertTrue(ContextUtils.checkNetworkConnection(context));
        // An active network that is present but disconnected counts as no network, giving 0.
        connect(context, ConnectivityManager.TYPE_MOBILE, false);
        assertFalse(UiHelper.isNetworkAvailable(context));
        assertEquals(0, UiHelper.getNetworkType(context));
    }

    @Test
    public void toastsShowStringsAndFormattedResources() {
        Context context = RuntimeEnvironment.getApplication();
        ContextUtils.showToast(context, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // The ok string has no placeholder, so formatting it with the argument 1 gives the plain
        // string back.
        UiHelper.showFormattedToast(context, android.R.string.ok, 1);
        assertEquals(context.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
    }
}
