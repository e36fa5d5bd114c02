/*
 * Checks that the theme getters switch between day and night resources when the night flag on the
 * shared DisplaySettings changes, and that the boolean overloads ignore that flag. The test
 * depends on loadSettings handing back the same settings object that ThemeResources reads.
 */
package cn.ralvonex.android.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.ralvonex.android.R;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.config.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The named getters follow the reader's night switch; the flag forms follow their argument.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeResourcesTest {

    @Test
    public void gettersPickDayOrNightResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Changes to this object are seen by ThemeResources without a save, which is why the
        // assertions follow each setNightMode call directly.
        DisplaySettings settings = (DisplaySettings) SettingsManager.loadSettings(context, DisplaySettings.class);

        settings.setNightMode(false);
        assertEquals(R.color.color_000000, ThemeResources.getTextColorRes(context));
        assertEquals(R.drawable.listview_divider, ThemeResources.getDividerResource(context));
        assertEquals(context.getResources().getColor(R.color.color_f9f9f9),
                ThemeResources.getPageBackgroundColor(context));
        // getThemeResource takes the night resource first and the day resource second. In day mode
        // it returns ralvonex_blue, the second argument.
        assertEquals(R.color.ralvonex_blue,
                ThemeResources.getThemeResource(context, R.color.color_1f2023, R.color.ralvonex_blue));
        assertEquals("./static/images/webview_default_icon_day@2x.png", ThemeResources.getWebViewDefaultIconPath(context));

        settings.setNightMode(true);
        assertEquals(R.color.color_888888, ThemeResources.getTextColorRes(context));
        assertEquals(R.drawable.listview_divider_night, ThemeResources.getDividerResource(context));
        assertEquals(context.getResources().getColor(R.color.color_1f2023),
                ThemeResources.getPageBackgroundColor(context));
        // In night mode the same call returns color_1f2023, the first argument.
        assertEquals(R.color.color_1f2023,
                ThemeResources.getThemeResource(context, R.color.color_1f2023, R.color.ralvonex_blue));
        assertEquals("./static/images/webview_default_icon_night@2x.png", ThemeResources.getWebViewDefaultIconPath(context));

        // Flag forms ignore the stored mode.
        assertEquals(R.color.color_000000, ThemeResources.getTextColorRes(false));
        assertEquals(context.getResources().getColor(R.color.ralvonex_blue),
                ThemeResources.titleBarColor(context, false));
        // Restores day mode so that the shared settings are not left in night mode.
        settings.setNightMode(false);
    }
}
