/*
 * Exercises the settings grid of SettingActivity under Robolectric, after loading the user
 * configuration that its themed rows read. The first test puts a file in the image loader's cache
 * directory and an entry in the data cache. It then waits for the cache item at grid position 2 to
 * report a size and confirms clearing through the dialog. Both caches must end up empty, and the
 * success toast must show. The second test finds the push switch by its key, opens its countdown
 * popup, dismisses it, toggles it back on and waits for its timer to hide it.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.CountdownPopup;
import cn.ralvonex.android.adapter.SettingsAdapter;
import cn.ralvonex.android.bo.SettingSwitchItem;
import cn.ralvonex.android.config.impl.RalvonexUserConfigurationImpl;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.config.UserConfigurationUtils;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import host.Settle;

/**
 * The cache item of the settings grid measures the image and data caches, and after the confirm
 * dialog clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void clearsImageAndDataCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The application loads the user configuration at start; the themed rows read it.
        UserConfigurationUtils.loadUserConfig(context, RalvonexUserConfigurationImpl.class);
        // A 2048-byte file gives the image cache a nonzero size to measure and something to
        // delete.
        File image = new File(StorageUtils.getCacheDirectory(context), "picture.png");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[2048]);
        out.close();
        // An empty list stored under the key hot is enough for the data cache to hold an entry.
        CacheManager2.put(context, "hot", new ArrayList<String>());

        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.setting_grid_view);
        // The size arrives from the measuring task started on resume.
        Settle.until(() -> !TextUtils.isEmpty(((SettingSwitchItem) grid.getAdapter().getItem(2)).getSize()));
        // The cache item sits at position 2; clicking its checkbox opens the confirm dialog
        // instead of toggling a setting.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.checkbox).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirm button is looked up in the dialog's window because it belongs to the
        // dialog's own layout.
        dialog.getWindow().findViewById(R.id.btn_confirm).performClick();

        // The wait covers both the file's removal and the toast, since either may arrive after the
        // click returns.
        Settle.until(() -> !image.exists() && ShadowToast.getTextOfLatestToast() != null);
        assertFalse(image.exists());
        // Clearing must also drop the hot entry from the data cache, not only the image files.
        assertFalse(CacheManager2.isCached(context, "hot"));
        assertEquals(context.getString(R.string.label_clear_cache_successed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchPopupShowsAgainAfterItWasDismissed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserConfigurationUtils.loadUserConfig(context, RalvonexUserConfigurationImpl.class);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.setting_grid_view);
        int push = 0;
        // The push switch is found by its key rather than by a fixed grid position.
        while (!"push".equals(((SettingSwitchItem) grid.getAdapter().getItem(push)).getKey())) {
            push++;
        }
        grid.getAdapter().getView(push, null, grid).findViewById(R.id.checkbox).performClick();
        CountdownPopup popup = ((SettingsAdapter) grid.getAdapter()).getCountdownPopup();
        popup.dismissPopup();
        // Dismissing first and then toggling checks that the popup can show again after a
        // dismissal.
        popup.toggleVisibility();
        // The application shadow records the most recently shown PopupWindow, which is how the
        // popup is read back.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        // Its timer dismisses it again, here in this test rather than in a later one.
        Settle.until(() -> !shown.isShowing());
    }
}
