/*
 * Covers rules behind the library and settings screens against the seeded server, with each test
 * building fresh activities. History shows at most 100 rows while the store keeps every note, and
 * reading a note again moves it to the top. Clear all and the download tab delete through
 * confirmation dialogs. Favourites load 20 per page, and opening one updates it on the server. The
 * update check compares versions, the events screen restores its newest year, and feedback caps
 * its length and keeps the text when sending fails.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.config.impl.RalvonexUserConfigurationImpl;
import cn.ralvonex.android.offline.OfflineDownloadHelper;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.MarkBo;
import cn.ralvonex.bo.MarkList;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.data.NoteStore;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.http.MarkApi;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.offline.OfflineUris;
import cn.ralvonex.util.EntityConverter;

import java.io.ByteArrayInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.SeededServer;
import host.Settle;

/**
 * The rules under the library and settings screens: the history list's limit and order, clear
 * all, the download tab, favourites paging and update on opening, the update check, the events'
 * stored newest year, and feedback's length limit and a lost server.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {
    @Rule
    public final SeededServer server = new SeededServer();
    private final Context context = RuntimeEnvironment.getApplication();

    private static ForumNote note(int id) {
        ForumNote note = new ForumNote();
        note.setCategoryId("free");
        note.setNoteId(id);
        note.setTitle("Note " + id);
        return note;
    }

    /**
     * Counts the rows behind a content URI by querying everything and closes the cursor before
     * returning.
     */
    private int rows(Uri uri) {
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static String title(HistoryListPage page, int row) {
        Cursor c = (Cursor) page.getAdapter().getItem(row);
        return c.getString(c.getColumnIndex("TITLE"));
    }

    /**
     * HistoryActivity keeps its pages keyed by tab name; the intent's extras decide which tabs
     * there are, and the named page is returned.
     */
    private static HistoryListPage open(Intent intent, String tab) {
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get().pages.get(tab);
    }

    @Test
    public void historyShowsHundredNewestAndReadingAgainMovesUp() throws Exception {
        // Saves 101 notes, ids 0 to 100, one more than the list shows, so the cap is reached.
        for (int i = 0; i <= 100; i++) {
            NoteStore.saveForumNote(context, note(i), 0);
        }
        final HistoryListPage page = open(new Intent(), "tab_history");
        Settle.until(() -> page.getAdapter().getCount() == 100);
        ListView list = (ListView) page.getView().findViewById(R.id.history_list_panel);
        final String oldest = title(page, 99);
        // Row 99 is the oldest note on screen; clicking it reads it again, which should move it to
        // row 0.
        list.performItemClick(page.getAdapter().getView(99, null, list), 99, 0);

        Settle.until(() -> oldest.equals(title(page, 0)));
        assertEquals(100, page.getAdapter().getCount());
        // The list stays at 100 while the store still holds all 101 rows, so the cap applies only
        // to what is shown.
        assertEquals(101, rows(NoteStore.getCacheUri(context)));
    }

    @Test
    public void clearAllEmptiesHistoryThenSaysThereIsNone() throws Exception {
        NoteStore.saveForumNote(context, note(101), 0);
        NoteStore.saveForumNote(context, note(102), 7);
        final HistoryListPage page = open(new Intent(), "tab_history");
        Settle.until(() -> page.getAdapter().getCount() == 2);
        // Upbar index 1 starts clear all here, which waits for the dialog's ok button.
        page.activity.onUpbarClick(null, 1, null);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        Settle.until(() -> page.getAdapter().getCount() == 0);
        assertEquals(0, rows(NoteStore.getCacheUri(context)));
        // With nothing left, the same click shows the history_null toast.
        page.activity.onUpbarClick(null, 1, null);
        assertEquals(context.getString(R.string.history_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadTabListsDownloadsDeletesOneThenAll() throws Exception {
        for (int id = 101; id <= 103; id++) {
            // Each download must be accepted, shown by a positive return value, before the tab is
            // opened.
            assertTrue(OfflineDownloadHelper.tryAddDownload(context, EntityConverter.toDownloadBo(note(id)), 0) > 0);
        }
        // The isshowdownloadtab extra makes the download tab available; its deletions are checked
        // against the offline store's rows.
        final HistoryListPage page = open(new Intent().putExtra("isshowdownloadtab", true), "tab_download");
        Settle.until(() -> page.getAdapter().getCount() == 3);
        ListView list = (ListView) page.getView().findViewById(R.id.history_list_panel);
        list.getOnItemLongClickListener().onItemLongClick(list, page.getAdapter().getView(0, null, list), 0, 0);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.signout_textview).performClick();
        Settle.until(() -> page.getAdapter().getCount() == 2);
        assertEquals(2, rows(OfflineUris.getOfflinesUri(context)));

        page.activity.onUpbarClick(null, 1, null);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Settle.until(() -> page.getAdapter().getCount() == 0);
        assertEquals(0, rows(OfflineUris.getOfflinesUri(context)));
    }

    /**
     * Logs in with the seeded account and saves the user in the session preferences before any
     * screen is built.
     */
    private User alice() {
        User user = (User) LoginService.login(context, "alice", "secret1", null, null, null).getData();
        UserSession.saveUser(new ConfigPreferences(context), user);
        return user;
    }

    @Test
    public void favouritesPageOnUntilTheLastPage() throws Exception {
        // Seeds 21 notes, ids 301 to 321, as one JSON body so each can be marked; 21 is one more
        // than a page of 20.
        StringBuilder notes = new StringBuilder("{\"notes\":[");
        for (int id = 301; id <= 321; id++) {
            notes.append(id > 301 ? "," : "").append("{\"id\":").append(id).append(",\"categoryId\":\"free\",\"authorId\":2}");
        }
        server.seed(new ByteArrayInputStream(notes.append("]}").toString().getBytes("UTF-8")));
        User user = alice();
        for (int id = 301; id <= 321; id++) {
            MarkApi.addMark(context, "free", "Note " + id, id, user.getLoginId(), user.getUserName(), 0, 1, user);
        }

        final MyFavoritesActivity activity = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        final ListView list = activity.listView.getRefreshableView();
        // Header and footer views sit in the list adapter, so they are subtracted before
        // favourites are counted.
        final int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        // The first page brings 20 of the 21 marks and leaves hasMore set; loading more brings the
        // 21st, clears hasMore and leaves pageIndex at 2.
        Settle.until(() -> list.getAdapter().getCount() - extra == 20);
        assertTrue(activity.hasMore);
        activity.listView.startLoadingMore();
        Settle.until(() -> list.getAdapter().getCount() - extra == 21);
        assertFalse(activity.hasMore);
        assertEquals(2, activity.pageIndex);

        // A new load starts only after the previous refresh has ended; this extra load finds
        // nothing, reports a count of 0 in a toast and leaves 21 rows.
        Settle.until(() -> !activity.listView.isRefreshing());
        activity.listView.startLoadingMore();
        Settle.until(() -> context.getString(R.string.prompt_list_count, 0).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, list.getAdapter().getCount() - extra);
    }

    @Test
    public void openingAFavouriteUpdatesItOnTheServer() throws Exception {
        User user = alice();
        MarkApi.addMark(context, "free", "Hello everyone", 101, user.getLoginId(), user.getUserName(), 0, 2, user);
        MarkApi.addMark(context, "tech", "Which phone to buy", 102, user.getLoginId(), user.getUserName(), 0, 1, user);
        final MyFavoritesActivity activity = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        final ListView list = activity.listView.getRefreshableView();
        // Adapter positions include the headers, so the first favourite sits at
        // getHeaderViewsCount().
        final int first = list.getHeaderViewsCount();
        Settle.until(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 2);

        // The older mark (note 101) is second; opening it stamps it on the server, so it leads.
        list.performItemClick(null, first + 1, 0);
        assertEquals(WebViewNoteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reads page 1, with 20 marks per page, straight from the server and waits until note 101
        // leads.
        Settle.until(() -> ((MarkBo) ((MarkList) MarkApi.getMarkList(context, user, 20, 1).getData()).getList().get(0)).getNoteId() == 101);
    }

    /** Taps the update item of a new settings screen. */
    private void checkUpdate() {
        // Each call builds a new settings screen and taps it with a view tagged like the update
        // entry, so no real list row is needed.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View item = new View(settings);
        item.setTag(new MoreItem("checkupdate", "Check update", 0));
        settings.onClick(item);
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        // Loads the user configuration before the settings screen is built.
        UserConfigurationUtils.loadUserConfig(context, RalvonexUserConfigurationImpl.class);
        checkUpdate();
        Settle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The seeded server offers version 2.0.0, which the dialog title appends after the update
        // title.
        assertEquals(context.getString(R.string.update_alert_title) + " 2.0.0",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Reseeding with version code 1 and resetting the recorded dialogs means any dialog seen
        // after this point can come only from the second check.
        server.seed(new ByteArrayInputStream("{\"settings\":{\"version\":{\"vcode\":1}}}".getBytes("UTF-8")));
        ShadowAlertDialog.reset();
        checkUpdate();
        Settle.until(() -> context.getString(R.string.no_new_version).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eventsReopenAtTheNewestYearFound() throws Exception {
        final RalvonexEventActivity first = Robolectric.buildActivity(RalvonexEventActivity.class).setup().get();
        // The first screen settles on 2026 from the server; a second, fresh screen has that year
        // at once, so it is kept between launches.
        Settle.until(() -> first.currentYear == 2026);
        assertEquals(2026, Robolectric.buildActivity(RalvonexEventActivity.class).setup().get().currentYear);
    }

    @Test
    public void feedbackIsCutAtItsLimitAndKeptWhenTheServerIsGone() throws Exception {
        final FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        StringBuilder text = new StringBuilder();
        // 290 Chinese characters count 290.
        for (int i = 0; i < 290; i++) {
            text.append("好");
        }
        activity.contentEdit.setText(text);
        activity.contentEdit.setSelection(290);
        // Typed at the end: a Chinese character counts one, a Latin letter a half.
        activity.contentEdit.getText().append("好好好好好好好好ab好好");
        // Worked count: 290 plus eight more gives 298, a and b add half each for 299, and the next
        // character reaches 300. The last one would make 301 and is cut, which leaves 301
        // characters of text.
        assertEquals(300, activity.getTextLength(activity.contentEdit.getText()));
        assertTrue(activity.contentEdit.getText().toString().endsWith("ab好"));

        // With the server stopped, sending fails with the network error toast; after a further
        // Settle.run(300) the screen is still open and the text is untouched.
        server.stop();
        activity.onUpbarClick(null, 1, null);
        Settle.until(() -> context.getString(R.string.networkconnecterror).equals(ShadowToast.getTextOfLatestToast()));
        Settle.run(300);
        assertFalse(activity.isFinishing());
        assertEquals(301, activity.contentEdit.length());
    }
}
