/*
 * Drives the note screen from end to end against the seeded server. Each test opens note 101
 * through open and waits for the rendered HTML with awaitPage. It then acts through page links
 * passed to pageController.handleUrl, through buttons, or through menu callbacks. When a link
 * starts another screen, the test takes the recorded Intent from the shadow and builds that screen
 * from it, so the extras the caller writes are the ones the target reads. The waiting helpers
 * advance looper time and also sleep for short real spans, so that work outside the main looper
 * can finish.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.jsandroid.comment.JsCommentPageActivity;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.MarkIdsList;
import cn.ralvonex.bo.User;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.http.MarkApi;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.EntityConverter;

import java.io.ByteArrayInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Downloads;
import host.SeededServer;
import host.Settle;

/**
 * A note of the stand-in server read in the note screen, as the main screen opens it through
 * ActivityLauncher: two floors a page, so the seeded note 101 has two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewNoteActivityTest {

    /**
     * The rule owns the server for each test; setUp and individual tests seed it before any screen
     * asks for a note.
     */
    @Rule
    public final SeededServer server = new SeededServer();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts at two floors a page unless it seeds again.
        server.seed(new ByteArrayInputStream("{\"settings\":{\"floorsPerPage\":2}}".getBytes("UTF-8")));
    }

    @Test
    public void noteShowsItsFloorsAndPagesOn() throws Exception {
        // With two floors a page, the first page holds the note and the first reply, and the page
        // counter reads 1/2.
        WebViewNoteActivity activity = open("free", 101);
        String first = awaitPage(activity, null);
        assertTrue(first, first.contains("First note here.") && first.contains("Welcome!"));
        assertFalse(first.contains("Glad to be here."));
        assertEquals("1/2", ((android.widget.TextView) activity.findViewById(R.id.page_count_text)).getText().toString());

        activity.findViewById(R.id.next_page_button).performClick();
        // Passing the first page's HTML makes the wait skip it and return only the page the next
        // button loads.
        String second = awaitPage(activity, first);
        assertTrue(second, second.contains("Glad to be here."));
    }

    @Test
    public void floorCommentsOpenFromNotePage() throws Exception {
        WebViewNoteActivity activity = open("free", 101);
        awaitPage(activity, null);
        // The second floor's "more comments" link.
        assertTrue(activity.pageController.handleUrl("ralvonex://showMoreComment?floorIndex=1", activity.accountManager));
        // The link is expected to start the comment screen, and the started Intent is reused
        // unchanged to build it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebViewCommentPageActivity comments = Robolectric.buildActivity(WebViewCommentPageActivity.class, intent).setup().get();
        assertTrue(awaitHtml(comments.webView).contains("Thanks"));
        assertEquals("Floor 1", ((android.widget.TextView) comments.findViewById(R.id.titleview)).getText().toString());
        // The older comment screen, declared in the manifest, reads the same extras.
        Activity older = Robolectric.buildActivity(JsCommentPageActivity.class,
                intent.setClass(activity, JsCommentPageActivity.class)).setup().get();
        assertTrue(awaitHtml((WebView) older.findViewById(R.id.comment_webview)).contains("Thanks"));
    }

    @Test
    public void floorOnTheCommentScreenAsksForALoginToReply() throws Exception {
        WebViewNoteActivity activity = open("free", 101);
        awaitPage(activity, null);
        // Nobody is signed in here, since no test step saves a user before the reply link.
        assertTrue(activity.pageController.handleUrl("ralvonex://showMoreComment?floorIndex=1", activity.accountManager));
        WebViewCommentPageActivity comments = Robolectric.buildActivity(WebViewCommentPageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        awaitHtml(comments.webView);
        // The floor's reply link, tapped while signed out.
        assertTrue(comments.commentPresenter.handleUrl("ralvonex://replyFloor?floorIndex=0", comments.accountHelper));
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownerOnlyViewCopiesTheFloorTapped() throws Exception {
        // Seeding three floors a page puts the owner's reply on the first page, so the owner-only
        // view of that page has a second floor to copy.
        server.seed(new ByteArrayInputStream("{\"settings\":{\"floorsPerPage\":3}}".getBytes("UTF-8")));
        WebViewNoteActivity activity = open("free", 101);
        String all = awaitPage(activity, null);
        activity.setOwnerOnly(true);
        // Switching to owner-only reloads the page, so the wait looks for HTML that differs from
        // the full view.
        String owner = awaitPage(activity, all);
        assertFalse(owner, owner.contains("Welcome!"));
        // The second floor shown, the owner's reply.
        assertTrue(activity.pageController.handleUrl("ralvonex://copyFloor?floorIndex=1", activity.accountManager));
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Glad to be here.", clip.getText().toString());
    }

    @Test
    public void pictureReaderHasOnePagePerPicture() throws Exception {
        WebViewNoteActivity activity = open("free", 101);
        String first = awaitPage(activity, null);
        // The visit to the second page and back happens before the picture opens, so the reader is
        // built after the first page has been shown twice.
        activity.findViewById(R.id.next_page_button).performClick();
        String second = awaitPage(activity, first);
        activity.findViewById(R.id.prev_page_button).performClick();
        awaitPage(activity, second);
        String cat = "http://localhost:8090/v/upload/files/cat.png";
        assertTrue(activity.pageController.handleUrl("ralvonex://openLargeImage?url=" + cat, activity.accountManager));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Resolving the Intent checks that the manifest declares the reader it names.
        assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
        ImageNodeReaderActivity reader = Robolectric.buildActivity(ImageNodeReaderActivity.class, started).setup().get();
        assertEquals(1, ((ViewPager) reader.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /**
     * Returns the HTML of the latest loadDataWithBaseURL call, once the web view has had one.
     */
    private static String awaitHtml(WebView view) throws Exception {
        Settle.until(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void noteIsBookmarkedAndUnbookmarked() throws Exception {
        WebViewNoteActivity activity = open("free", 101);
        awaitPage(activity, null);
        // Signs in over the server and stores the user, so that the mark requests below are made
        // as that user and can be read back with the same user.
        User user = (User) LoginService.login(activity, "alice", "secret1", null, null, null).getData();
        UserSession.saveUser(new ConfigPreferences(activity), user);

        // The more menu's mark item calls onNightModeToggled(true), its second tap false.
        activity.onNightModeToggled(true);
        awaitMarked(activity, user, true);
        activity.onNightModeToggled(false);
        awaitMarked(activity, user, false);
    }

    @Test
    public void noteIsSharedThroughWeChatStandIn() throws Exception {
        WebViewNoteActivity activity = open("free", 101);
        awaitPage(activity, null);
        // The page's WeChat link; the stand-in has no WeChat app to hand the note to.
        assertTrue(activity.pageController.handleUrl("ralvonex://share?index=2", activity.accountManager));
        assertEquals(activity.getString(R.string.tips_sns_not_install_wx), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedNoteIsReadAgainOffline() throws Exception {
        WebViewNoteActivity activity = open("free", 101);
        awaitPage(activity, null);
        // The more menu's download item; on a mobile network the app asks first.
        activity.onOptionsOpened();
        // Runs the posted work that may raise the mobile-network question; the dialog is only
        // confirmed if one appeared.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        if (ask != null) {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Finishes the queued download of this note, keyed by the entity type and parameters the
        // converter builds for category free and id 101.
        Downloads.complete(activity, EntityConverter.getEntityType(new ForumNote()), EntityConverter.buildNoteParams("free", 101));
        // the note cache would serve the page too: only the offline copy is left to read
        server.goOffline(activity);
        // A fresh screen opened after going offline has only the downloaded copy to read from.
        String offline = awaitPage(open("free", 101), null);
        assertTrue(offline, offline.contains("First note here.") && offline.contains("Welcome!"));
    }

    /**
     * Polls the server's mark ids as the signed-in user until bbs_free_101 is present when marked
     * is true, or absent when it is false. Each round gives the looper 50 ms and sleeps 20 ms of
     * real time. After 100 rounds the helper fails.
     */
    private static void awaitMarked(WebViewNoteActivity activity, User user, boolean marked) throws Exception {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            MarkIdsList ids = (MarkIdsList) MarkApi.getMarkIds(activity, user, 5000, 1).getData();
            if (ids.getIds().contains("bbs_free_101") == marked) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("mark not " + (marked ? "added" : "removed"));
    }

    /**
     * Uses a plain activity as the caller so that ActivityLauncher.startForumNote writes its usual
     * Intent. That recorded Intent then builds the note screen, so the extras come from the
     * launcher and not from the test.
     */
    static WebViewNoteActivity open(String categoryId, int noteId) {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ForumNote note = new ForumNote();
        note.setCategoryId(categoryId);
        note.setNoteId(noteId);
        ActivityLauncher.startForumNote(main, note);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewNoteActivity.class, intent).setup().get();
    }

    /** Waits for the page the web view is given after the one passed in. */
    static String awaitPage(WebViewNoteActivity activity, String previous) throws Exception {
        // Up to 200 rounds of 50 ms looper time plus a 20 ms sleep. A null previous accepts the
        // first page loaded. A page whose HTML equals previous is never returned, so that case
        // ends in the no-page failure.
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null) {
                String data = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
                if (!data.equals(previous)) {
                    return data;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no page shown");
    }
}
