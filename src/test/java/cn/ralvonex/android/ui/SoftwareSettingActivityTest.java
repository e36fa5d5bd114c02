package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.data.ConfigHelper;
import cn.ralvonex.option.ViewPictureModeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import host.Settle;

/**
 * The software settings screen, opened by its manifest name, saves the picture mode picked in its
 * list; the app's settings hold it at once and the local store on the next load.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareSettingActivityTest {

    @Test
    public void savesPictureModePicked() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(context, "cn.ralvonex.android.ui.SoftwareSettingActivity");
        SoftwareSettingActivity activity = Robolectric.buildActivity(SoftwareSettingActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.viewpic_option_listview);
        // Rows: small, big, no pictures.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals(ViewPictureModeEnum.BIG, SettingsManager.getSettings(context).getViewPicture());
        final DisplaySettings stored = new DisplaySettings();
        Settle.until(() -> ConfigHelper.loadAllConfigs(context, stored).getViewPicture() == ViewPictureModeEnum.BIG);
        assertEquals(ViewPictureModeEnum.BIG, stored.getViewPicture());
    }
}
