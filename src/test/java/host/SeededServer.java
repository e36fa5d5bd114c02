package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.cache.CacheManager;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.user.LoginUserManager;
import de.greenrobot.event.EventBus;

import standin.server.StandInServer;

/**
 * The stand-in server on 127.0.0.1:8090, seeded from stubs/standin/server/seed.json, around each test.
 * Activities of earlier tests are never destroyed, so they stay on the default EventBus, and the
 * session user and the display settings live in statics: each test starts on a new default bus,
 * with nobody logged in and the settings a fresh start loads, and external storage is mounted, as on a device.
 */
public class SeededServer extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        Field settings = SettingsManager.class.getDeclaredField("settingsInstance");
        settings.setAccessible(true);
        ((AtomicReference<?>) settings.get(null)).set(null);
        SettingsManager.loadSettings(context, DisplaySettings.class);
        UserSession.clearUser(new ConfigPreferences(context));
        LoginUserManager.logout(new AndroidConfiguration(context));
        server = StandInServer.start(8090);
        try (InputStream seed = new FileInputStream("stubs/standin/server/seed.json")) {
            server.seed(seed);
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    public void seed(InputStream json) {
        server.seed(json);
    }

    public String lastCode(String mobileOrKey) {
        return server.lastCode(mobileOrKey);
    }

    public void stop() {
        server.stop();
    }

    /** Leaves a screen only what the device keeps: the note cache cleared, no network, the server stopped. */
    public void goOffline(Context context) {
        CacheManager.clearCache(context);
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        server.stop();
    }
}
