/*
 * Drives the main screen under Robolectric with a shadowed tab host. It switches tabs by clicking
 * a child of the tab widget, then checks what the long-article and more tabs show and which
 * activities their taps start. Each test calls startOn first: it creates the activity, lets
 * loading settle and clears any activities started during launch, so later getNextStartedActivity
 * calls see only the test's own taps. The more-tab test changes the night-mode setting and the
 * saved user, then sets night mode back off and clears the user before it ends.
 */
package cn.ralvonex.android.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.ralvonex.android.MainActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.ui.NoteContentActivity;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.network.UserSession;
import de.greenrobot.event.EventBus;
import host.DeviceTabHost;
import host.SeededServer;
import host.Settle;

/** The LONG and MORE tabs of the main screen, reached from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceTabHost.class, DeviceTabHost.DeviceTabSpec.class})
public class MainTabsTest {

    // The rule seeds the server each test reads from; without it the tabs have no rows to assert
    // on.
    @Rule
    public final SeededServer server = new SeededServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    // tab is the index of a child in the tab widget: these tests use 1 for the long tab and 2 for
    // the more tab. The first wait lets the launch load finish and the second lets the tab switch
    // settle. Clearing started activities afterwards keeps launch-time starts from being taken for
    // starts caused by the test's clicks.
    private MainActivity startOn(int tab) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Settle.run(1000);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(tab).performClick();
        Settle.run(2000);
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    @Test
    public void longTabShowsBannerAndListAndOpensArticle() throws Exception {
        MainActivity main = startOn(1);
        // The fragment is looked up with TabEnum.LONG's string as its tag, the same key the tab
        // switch uses to register it.
        LongTabFragment tab = (LongTabFragment) main.getSupportFragmentManager().findFragmentByTag(TabEnum.LONG.toString());
        assertEquals("Travel notes from the harbor", tab.banners.get(0).getNote().getTitle());
        assertEquals("Travel notes from the harbor", ((TextView) main.findViewById(R.id.affiche_text)).getText().toString());
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
        // Any header views take the first list positions, so the first data row sits at
        // getHeaderViewsCount(). With two headers, for example, the first note is at position 2.
        int row = list.getHeaderViewsCount();
        assertEquals("Travel notes from the harbor", ((LongForumNote) list.getItemAtPosition(row)).getTitle());

        shadowOf(list).performItemClick(row);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteContentActivity.class.getName(), open.getComponent().getClassName());
        // The clicked row's note travels in the "constant_entity" extra, and its id shows it is
        // the row's own note.
        assertEquals(103, ((LongForumNote) open.getSerializableExtra("constant_entity")).getNoteId());
    }

    @Test
    public void moreTabHeaderFollowsLoginAndRowsOpenTheirScreens() throws Exception {
        MainActivity main = startOn(2);
        TextView name = (TextView) main.findViewById(R.id.name);
        assertEquals(main.getString(R.string.not_logged_in), name.getText().toString());

        // A LinkedHashMap keeps insertion order. The string compared below therefore lists the
        // keys in the order collect found the rows, which is depth-first layout order.
        Map<String, String> opened = new LinkedHashMap<String, String>();
        List<View> rows = new ArrayList<View>();
        collect(main.findViewById(R.id.menu_container), rows);
        for (View row : rows) {
            row.performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            // A row that starts no activity maps to null, as the night-mode row does. Its click
            // toggles a setting instead, which is checked next.
            opened.put(((MoreItem) row.getTag()).getKey(), next == null ? null : next.getComponent().getShortClassName());
        }
        assertEquals("{myfavorites=.LoginActivity, myhistory=.ui.HistoryActivity, mydownload=.ui.HistoryActivity, "
                + "classicnote=.ui.ClassicActivity, tianyahotnote=.ui.RalvonexHotNoteActivity, "
                + "tyreading=.ui.RalvonexReadingActivity, nightmode=null, settings=.ui.SettingActivity, "
                + "feedback=.ui.FeedBackActivity, tyshequ_app=.ui.RalvonexAppActivity}", opened.toString());
        // The night-mode click has turned the setting on; it is set back to false so the setting
        // is left off.
        AdSwitches settings = (AdSwitches) SettingsManager.getSettings(main);
        assertTrue(settings.isNightMode());
        settings.setNightMode(false);

        User alice = new User();
        alice.setLoginId(1);
        alice.setUserName("alice");
        ConfigPreferences prefs = new ConfigPreferences(main);
        // The user is saved before the event is posted. Idling the main looper then runs whatever
        // the post queued there before the header's name is read.
        UserSession.saveUser(prefs, alice);
        try {
            EventBus.getDefault().post(new UserHolder(alice));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("alice", name.getText().toString());
        } finally {
            // This runs in finally so that a failed assertion still leaves no saved login behind.
            UserSession.clearUser(prefs);
        }
    }

    // Walks the view tree depth-first and gathers each view whose tag is a MoreItem. Such a view
    // is taken whole and its children are not searched; views that are neither are skipped.
    private static void collect(View v, List<View> out) {
        if (v.getTag() instanceof MoreItem) {
            out.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
