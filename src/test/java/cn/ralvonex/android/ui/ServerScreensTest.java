/*
 * Opens each list screen against the seeded server under Robolectric and checks how many data rows
 * its list shows. list() finds the first ListView in a view tree, and rows() waits for the adapter
 * to fill and counts rows without headers or footers. Several tests go on from a list: the click's
 * next started intent is used to build the following screen, so each step follows the app's own
 * navigation. The download test reads the request recorded by the shadow DownloadManager and fakes
 * the completion broadcast to check the installer intent.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cn.ralvonex.android.R;
import cn.ralvonex.android.view.UpbarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.SeededServer;
import host.Settle;

/**
 * List screens load their rows from the stand-in server seeded with stubs/standin/server/seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {
    /**
     * JUnit sets this rule up around each test, so every screen here loads from the same seeded
     * data.
     */
    @Rule
    public final SeededServer server = new SeededServer();

    /** The first list view under the given view. */
    static ListView list(View view) {
        // Depth-first search: the view itself if it is a list, otherwise the first list found
        // among the children in order, or null when the subtree holds none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The data rows of the first list under the view, once loaded (waits up to 5 s). */
    static int rows(final View root) throws Exception {
        // Headers and footers count in the adapter, so the wait ends only once a row beyond them
        // exists; list() runs again on each check because the list may be attached later.
        Settle.until(() -> list(root) != null && list(root).getAdapter() != null
                && list(root).getAdapter().getCount() > list(root).getHeaderViewsCount() + list(root).getFooterViewsCount());
        ListView l = list(root);
        // For example, an adapter count of 5 with one header and one footer gives 3 data rows.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aboutPageOpensTheHotChannelOfLikedNotes() throws Exception {
        AboutFireActivity about = open(AboutFireActivity.class, new Intent());
        ((UpbarView) about.findViewById(R.id.upbarview)).getRightTextButton().performClick();
        // The top bar's right button started the hot channel screen, and its recorded intent
        // builds that screen here.
        HotChannelViewPagerActivity activity = open(HotChannelViewPagerActivity.class,
                shadowOf(about).getNextStartedActivity());
        // The fragment view pager must show exactly one row from the seeded server.
        assertEquals(1, rows(activity.findViewById(R.id.viewpager_fragment)));
    }

    @Test
    public void appListShowsTheServersApps() throws Exception {
        RalvonexAppActivity activity = open(RalvonexAppActivity.class, new Intent());
        assertEquals(1, rows(activity.findViewById(R.id.tianyaapp_list)));
    }

    @Test
    public void appListDownloadsAnAppAndOpensItsInstallerWhenDone() throws Exception {
        RalvonexAppActivity activity = open(RalvonexAppActivity.class, new Intent());
        ListView apps = list(activity.findViewById(R.id.tianyaapp_list));
        rows(apps);
        // Builds the first row through the adapter and clicks its action button to start the
        // download.
        apps.getAdapter().getView(0, null, apps).findViewById(R.id.app_action).performClick();
        // getTimestamp is used here as the download id, which keys the request recorded in the
        // shadow DownloadManager.
        long id = activity.downloadManager.getTimestamp();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals("http://localhost:8090/v/upload/files/maps.apk", shadowOf(request).getUri().toString());

        // Completion is faked with the system's download-complete broadcast carrying the same id;
        // idling the main looper delivers it to the activity's receiver.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The installer intent must point at the request's destination and carry the
        // package-archive MIME type.
        assertEquals(shadowOf(request).getDestination(), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void originListShowsWhoLikedTheNote() throws Exception {
        // Category, note id and follow count are all passed as string extras.
        OriginListActivity activity = open(OriginListActivity.class, new Intent()
                .putExtra("constant_origin_category_id", "free").putExtra("constant_origin_note_id", "101")
                .putExtra("constant_origin_follow_num", "1"));
        assertEquals(1, rows(activity.listView));
    }

    @Test
    public void hotNotesListTheCityNotes() throws Exception {
        RalvonexHotNoteActivity activity = open(RalvonexHotNoteActivity.class, new Intent());
        assertTrue(rows(activity.listView) > 0);
    }

    @Test
    public void hotNotesStayListedWhenTheScreenIsRecreated() throws Exception {
        // The controller is kept, not just the activity, so the same screen can be recreated as on
        // a configuration change.
        ActivityController<RalvonexHotNoteActivity> hot = Robolectric.buildActivity(RalvonexHotNoteActivity.class, new Intent()).setup();
        int shown = rows(hot.get().listView);
        // recreate() tears down and rebuilds the activity; hot.get() then returns the new
        // instance, whose list must show as many rows as before.
        hot.recreate();
        assertEquals(shown, rows(hot.get().listView));
    }

    @Test
    public void careManagerListsTheRecommendedChannels() throws Exception {
        CareManagerActivity activity = open(CareManagerActivity.class, new Intent());
        // The care manager's list lives in the flipper's current child.
        assertEquals(1, rows(((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView()));
    }

    @Test
    public void careChannelOpensItsNewsWithTheReplyPage() throws Exception {
        CareChannelInfoActivity activity = open(CareChannelInfoActivity.class, new Intent().putExtra("care_channel_id", "7"));
        assertEquals(1, rows(activity.mListView));
        ListView news = list(activity.mListView);
        // Clicking at getHeaderViewsCount() opens the first data row rather than a header.
        news.performItemClick(null, news.getHeaderViewsCount(), 0);

        WebViewWithReplyDialogActivity page = open(WebViewWithReplyDialogActivity.class,
                shadowOf(activity).getNextStartedActivity());
        WebView web = (WebView) page.findViewById(R.id.id_webview);
        // The news page is loaded with an extra f query parameter added to its URL.
        assertEquals("http://localhost:8090/v/page/note/harbor/103?f=a", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.id_text_follow).performClick();
        // With no logged-in user, the follow button only shows a toast asking to log in.
        assertEquals("Log in to write a comment", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.id_bottom_reply).performClick();
        // The bottom reply button loads a page whose URL carries the note's item and article id.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("item=harbor&artId=103"));
    }

    @Test
    public void mailLinkOnTheReplyPageOpensTheMailApp() throws Exception {
        WebViewWithReplyDialogActivity page = open(WebViewWithReplyDialogActivity.class,
                new Intent().putExtra("constant_webview_url", "http://localhost:8090/v/page/note/harbor/103"));
        WebView web = (WebView) page.findViewById(R.id.id_webview);
        // Calls the WebViewClient directly as if the page followed a mail link: it must start an
        // ACTION_VIEW intent while the web view stays on its page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:desk@forum.example");
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:desk@forum.example", mail.getDataString());
        assertEquals("http://localhost:8090/v/page/note/harbor/103?f=a", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void readingListsTheRecommendedBooks() throws Exception {
        RalvonexReadingActivity activity = open(RalvonexReadingActivity.class, new Intent());
        assertTrue(rows(activity.findViewById(R.id.list_view)) > 0);
    }

    @Test
    public void classicPagesNotesByYear() throws Exception {
        final ClassicActivity activity = open(ClassicActivity.class, new Intent());
        final View pager = activity.findViewById(R.id.view_pager);
        // Year pages are tagged with Integer values, so this waits until the page for that year is
        // in the pager; it must then hold three rows.
        Settle.until(() -> pager.findViewWithTag(2026) != null);
        assertEquals(3, rows(pager.findViewWithTag(2026)));
    }

    @Test
    public void forumOpensARankedBoardWithItsNotes() throws Exception {
        ForumActivity forum = open(ForumActivity.class, new Intent());
        View boards = forum.findViewById(R.id.list_frame);
        assertTrue(rows(boards) > 0);
        // Opens the first board, skipping any list headers.
        list(boards).performItemClick(null, list(boards).getHeaderViewsCount(), 0);

        final ForumModuleActivity activity = open(ForumModuleActivity.class, shadowOf(forum).getNextStartedActivity());
        // The Default tab fills asynchronously; the wait ends at the first item, and then exactly
        // one item is expected.
        Settle.until(() -> activity.tabs.get("Default").getItems().size() > 0);
        assertEquals(1, activity.tabs.get("Default").getItems().size());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Moving the pager to page 2 must select the third tab button, keeping buttons and pages
        // in step.
        assertTrue(((ViewGroup) activity.findViewById(R.id.tab_button_group)).getChildAt(2).isSelected());
    }
}
