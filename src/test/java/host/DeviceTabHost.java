package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list of its own and never puts their
 * indicators into the TabWidget, where the app's MainActivity looks for them. These shadows
 * implement nothing, so TabHost and its TabSpec run their real framework code, as on a device.
 * Named by the tests that start MainActivity. (The older TabActivity screens keep Robolectric's
 * shadow: their intent tabs need an activity manager that Robolectric doesn't run.)
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }
}
