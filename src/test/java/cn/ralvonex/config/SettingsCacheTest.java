/*
 * Checks that the settings read through SettingsCache carry the service URLs and storage folder
 * names the app's resources define. The URLs point at port 8090 on this machine, which the
 * connector tests depend on.
 */
package cn.ralvonex.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The connectors' base URLs and the storage folders come from the app's settings resources.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsCacheTest {

    @Test
    public void serviceUrlsAndFoldersComeFromResources() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsSource config = SettingsCache.getConfig(context);
        assertEquals("http://localhost:8090/v/", config.getApiBaseUrl());
        // getServerConfig must give the same API base URL as getConfig, so both lookups read one
        // source.
        assertEquals(config.getApiBaseUrl(), SettingsCache.getServerConfig(context).getApiBaseUrl());
        assertEquals("http://localhost:8090/v/page/note?", config.getShareNoteUrl());
        assertEquals("ralvonex", config.getBaseDirName());
        assertEquals("offline", config.getSubDirName());
        assertEquals("cache", config.getResultDirName());
        // With external storage off, the three folder names describe storage inside the app.
        assertFalse(config.isExternalStorageEnabled());
    }
}
