/*
 * Runs the splash and main screens with the seeded server and checks the rules under them. These
 * cover the settings change on a version update, which saved channels become focus tabs, keeping a
 * cached list when a refresh fails, clearing caches on exit after twenty days, the update offer,
 * push and download intents, the channel manager, and search history and result rows. startMain
 * builds, creates and shows MainActivity with the given intent, then calls Settle.run(3000) before
 * returning the controller. focusTabs reads the titles of the focus fragment's pager, and channel
 * builds a saved channel entry. Tab hosting is shadowed by DeviceTabHost through the Config
 * annotation.
 */
package cn.ralvonex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.ralvonex.android.bo.ChannelItemBo;
import cn.ralvonex.android.cleanmvp.view.ChannelFragment;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.tab.TabEnum;
import cn.ralvonex.android.ui.ChannelManagerActivity;
import cn.ralvonex.android.ui.HistoryActivity;
import cn.ralvonex.android.ui.SearchActivity;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.widget.SearchBox;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.PushBo;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.dbalone.NavigationStore;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.util.AppInfo;
import host.DeviceTabHost;
import host.SeededServer;
import host.Settle;

/** The rules and error paths under the start and the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceTabHost.class, DeviceTabHost.DeviceTabSpec.class})
public class MainRulesTest {

    @Rule
    public final SeededServer server = new SeededServer();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    // Every test that needs the main screen starts it here, so its assertions run after the 3000
    // passed to Settle.run. Callers keep the controller when they later send newIntent and call
    // get() otherwise.
    private ActivityController<MainActivity> startMain(Intent intent) throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        Settle.run(3000);
        return main;
    }

    // Finds the focus fragment by the tag TabEnum.FOCUS.toString() and lists its pager's page
    // titles in order. If the fragment or its view has not been built yet, this throws
    // NullPointerException instead of returning an empty list.
    private static List<String> focusTabs(MainActivity main) {
        ChannelFragment focus = (ChannelFragment) main.getSupportFragmentManager().findFragmentByTag(TabEnum.FOCUS.toString());
        PagerAdapter pages = ((ViewPager) focus.getView().findViewById(R.id.pager)).getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(pages.getPageTitle(i).toString());
        }
        return titles;
    }

    // Builds a saved channel from an index, a title, a section id string and a type. The test's
    // entries differ in index and type, and the expected tab list shows which of them the main
    // screen drops.
    private static ChannelItemBo channel(int index, String title, String sections, int type) {
        ChannelItemBo item = new ChannelItemBo();
        item.setIndex(index);
        item.setTitle(title);
        item.setSectionIds(sections);
        item.setType(type);
        return item;
    }

    @Test
    public void versionChangeMigratesSettingsAsWrittenSameVersionLeavesThem() throws Exception {
        // The assertions below read this same object after the splash has run, so the test relies
        // on loadSettings returning settings that the splash's changes show through.
        AdSwitches reader = (AdSwitches) SettingsManager.loadSettings(app, DisplaySettings.class);
        reader.setNightMode(true);
        reader.setNoteFontSize(15);
        reader.setViewPicture(ViewPictureModeEnum.SMALL);
        ConfigPreferences prefs = new ConfigPreferences(app);
        prefs.setAutoLogin(false); // not a first run
        prefs.setLevel(50);        // saved by a version in 44..54: no reset, picture mode and font size mended

        // With level 50 stored, the splash is expected to set picture mode SMALL to AUTO and font
        // size 15 to 16, leave night mode on, and store the current version code as the new level.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(ViewPictureModeEnum.AUTO, reader.getViewPicture());
        assertEquals(16, reader.getNoteFontSize());
        assertTrue(reader.isNightMode());
        assertEquals(AppInfo.getInstance(app).getVersionCode(), prefs.getLevel());
        // No broadcast of any kind may ask the launcher for a shortcut on this upgrade start.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()));
        }

        // The stored level now equals the current version, so a second splash start must leave
        // font size 15 alone instead of changing it to 16.
        reader.setNoteFontSize(15);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(15, reader.getNoteFontSize());
        // The test ends by putting night mode off and font size 18 into the shared settings.
        reader.setNightMode(false);
        reader.setNoteFontSize(18);
    }

    @Test
    public void focusTabsFromSavedListKeepTopChannelsWithoutIndex26() throws Exception {
        // Of the four saved channels only Focus and Free Talk become tabs. Beta at index 26 is
        // dropped, and Harbor City, the only entry of type 1, does not show either.
        List<ChannelItemBo> saved = new ArrayList<ChannelItemBo>(Arrays.asList(channel(0, "Focus", "", 0),
                channel(26, "Beta", "beta", 0), channel(1, "Free Talk", "free", 0), channel(3, "Harbor City", "harbor", 1)));
        // The list is stored under nav_top before the main screen starts, so the tabs come from
        // this saved list.
        NavigationStore.put(app, "nav_top", (Serializable) saved);
        MainActivity main = startMain(new Intent(app, MainActivity.class)).get();
        assertEquals("[Focus, Free Talk]", focusTabs(main).toString());
    }

    @Test
    public void focusWithServerDownKeepsCachedListWhenRefreshFails() throws Exception {
        // The first start fills the list cache from the server. After the server stops, the second
        // start must still show the cached first note.
        startMain(new Intent(app, MainActivity.class));
        server.stop();
        MainActivity main = startMain(new Intent(app, MainActivity.class)).get();
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list);
        ListView rows = list.getRefreshableView();
        // Positions count header views, so the first note sits at getHeaderViewsCount().
        assertEquals("Which phone to buy", ((ForumNote) rows.getItemAtPosition(rows.getHeaderViewsCount())).getTitle());
        // A refresh against the stopped server must end, leaving isRefreshing false, and must not
        // clear the rows.
        list.setRefreshing();
        Settle.run(2000);
        assertFalse(list.isRefreshing());

        // Offline, the failed refresh also says so in the list's banner.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.setRefreshing();
        Settle.run(2000);
        assertFalse(list.isRefreshing());
        // With no active network the banner shows the connect error string, and the cached first
        // note is still in place afterwards.
        assertEquals(main.getString(R.string.server_error_connect),
                ((TextView) main.findViewById(R.id.list_notify_text_id)).getText().toString());
        assertEquals("Which phone to buy", ((ForumNote) rows.getItemAtPosition(rows.getHeaderViewsCount())).getTitle());
    }

    @Test
    public void exitClearsCachedListsOnlyTwentyDaysAfterTheLastClearing() throws Exception {
        ConfigPreferences prefs = new ConfigPreferences(app);
        // 86400000 ms is one day.
        long dayAgo = System.currentTimeMillis() - 86400000L;
        prefs.setLastTime(dayAgo);
        MainActivity main = startMain(new Intent(app, MainActivity.class)).get();
        // The screen is expected to finish after the second back press. That exit is where the
        // clearing rule is applied.
        main.handleBack();
        main.handleBack();
        assertTrue(main.isFinishing());
        // lastTime one day ago is under twenty days, so the cache key v5_cms_key_0 stays and
        // lastTime is unchanged.
        assertTrue(CacheManager2.isCached(app, "v5_cms_key_0"));
        assertEquals(dayAgo, prefs.getLastTime());

        // dayAgo minus twenty days puts the last clearing twenty-one days back. Exit must now drop
        // v5_cms_key_0 and record a new lastTime later than dayAgo.
        prefs.setLastTime(dayAgo - 20 * 86400000L);
        main = startMain(new Intent(app, MainActivity.class)).get();
        main.handleBack();
        main.handleBack();
        assertFalse(CacheManager2.isCached(app, "v5_cms_key_0"));
        assertTrue(prefs.getLastTime() > dayAgo);
    }

    @Test
    public void updateOfferShownUntilAnsweredAndNotWithoutNewerVersion() throws Exception {
        startMain(new Intent(app, MainActivity.class));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The seeded server offers version 2.0.0, so the first start shows an offer whose title
        // ends with that name.
        assertTrue(shadowOf(offer).getTitle().toString().endsWith("2.0.0"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // reset forgets the latest dialog, so the null check below only sees a dialog shown by the
        // next start.
        ShadowAlertDialog.reset();
        startMain(new Intent(app, MainActivity.class));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        new ConfigPreferences(app).setPopWindowInMain(false);
        // The server is now seeded with the app's own version code and the main pop-up is switched
        // off. A start must then offer nothing.
        server.seed(new ByteArrayInputStream(("{\"settings\":{\"version\":{\"vcode\":" + AppInfo.getInstance(app).getVersionCode()
                + ",\"vname\":\"1.0\",\"url\":\"\",\"size\":1,\"tips\":\"\",\"upType\":0,\"chCode\":\"\",\"mdCode\":\"\","
                + "\"channel\":\"\",\"os\":\"android\"}}}").getBytes("UTF-8")));
        startMain(new Intent(app, MainActivity.class));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pushTargetsWebPageOrNothingAndDownloadsIntentOpensDownloads() throws Exception {
        PushBo web = new PushBo();
        web.setRemindType(2);
        web.setContent("http://localhost:8090/v/event");
        // A push of remind type 2 carries a URL as its content. The main screen must open
        // WebViewActivity with that URL under constant_webview_url.
        ActivityController<MainActivity> main = startMain(new Intent(app, MainActivity.class).putExtra("constant_pushdata", web));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(web.getContent(), opened.getStringExtra("constant_webview_url"));

        PushBo other = new PushBo();
        other.setRemindType(1);
        // newIntent reaches the running screen; a push of remind type 1 must start no activity at
        // all.
        main.newIntent(new Intent(app, MainActivity.class).putExtra("constant_pushdata", other));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The download extra wins over the attached web push: HistoryActivity opens on its
        // download tab, and it is the only activity started.
        main.newIntent(new Intent(app, MainActivity.class).putExtra("constant_data", "download").putExtra("constant_pushdata", web));
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isshowdownloadtab", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void channelManagerKeepsFirstChannelAndRemovesOthers() throws Exception {
        MainActivity main = startMain(new Intent(app, MainActivity.class)).get();
        // Clears activities started so far, so the next one taken is the channel manager opened by
        // the add button.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.add_layout).performClick();
        ChannelManagerActivity manager = Robolectric.buildActivity(ChannelManagerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        Settle.run(1000);
        GridView mine = (GridView) manager.findViewById(R.id.mydrag_grid);
        // Clicking the first of my channels leaves it in place, so the grid still holds 3 entries.
        shadowOf(mine).performItemClick(0);
        Settle.run(1500);
        assertEquals(3, mine.getAdapter().getCount());
        // Clicking the second entry moves it to the front of the other channels' grid.
        shadowOf(mine).performItemClick(1);
        Settle.run(1500);
        GridView others = (GridView) manager.findViewById(R.id.other_grid);
        assertEquals("Free Talk", ((ChannelItemBo) others.getAdapter().getItem(0)).getTitle());
        // Leaving the manager with back hands the changed list to the main screen, whose focus
        // tabs become Focus and Gadgets.
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Settle.run(2000);
        assertEquals("[Focus, Gadgets]", focusTabs(main).toString());
    }

    @Test
    public void searchHistoryMovesRepeatsToFrontSkipsMissesAndClears() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        Settle.run(1000);
        EditText edit = ((SearchBox) search.findViewById(R.id.search_box)).getEditText();
        // Searches harbor, phone, harbor, then a word with no results. The history must hold
        // harbor then phone: a repeated word moves to the front without a duplicate, and a search
        // that found nothing is not kept.
        for (String word : new String[] {"harbor", "phone", "harbor", "nothing-like-this"}) {
            edit.setText(word);
            // The IME search action submits the query, as the keyboard's search key does.
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Settle.run(1500);
        }
        ListAdapter history = ((ListView) search.findViewById(R.id.lv_search_history)).getAdapter();
        assertEquals(2, history.getCount());
        assertEquals("harbor", history.getItem(0));
        assertEquals("phone", history.getItem(1));

        search.findViewById(R.id.btn_delete_search_history).performClick();
        // The delete button empties the same adapter the list already shows.
        assertEquals(0, history.getCount());
    }

    @Test
    public void searchResultRowShowsRepliesByTheCommentIconAndClicksByTheReadIcon() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        Settle.run(1000);
        EditText edit = ((SearchBox) search.findViewById(R.id.search_box)).getEditText();
        edit.setText("phone");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.result_list)).getRefreshableView();
        // Result rows may start with items that are not notes, so the test waits until note finds
        // a ForumNote and uses that position.
        Settle.until(() -> note(results) >= 0);
        int row = note(results);
        assertEquals("Which phone to buy", ((ForumNote) results.getItemAtPosition(row)).getTitle());
        // getView draws the row fresh from the adapter, so the check does not depend on the list
        // having laid out its children. The comment-count view holds replies (1) and the
        // read-count view holds clicks (30).
        android.view.View view = results.getAdapter().getView(row, null, results);
        assertEquals("1", ((TextView) view.findViewById(R.id.txt_comment_count)).getText().toString());
        assertEquals("30", ((TextView) view.findViewById(R.id.txt_read_count)).getText().toString());
    }

    /** The position of the first note among the results, or -1. */
    private static int note(ListView list) {
        // Positions include header views, so the result can be passed straight to
        // getItemAtPosition and to the adapter returned by getAdapter.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ForumNote) {
                return i;
            }
        }
        return -1;
    }
}
