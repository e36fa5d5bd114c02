/*
 * Opens the more tab and each screen it leads to, with a seeded user logged in before every test,
 * and checks what each screen shows. shown flattens a view tree into text, one line per TextView,
 * and draws a ListView's rows through its adapter so rows that are not laid out still count.
 * assertStackedAndReachable checks that views lie in order from top to bottom and that each can be
 * scrolled wholly onto the screen. The two tests that use it pin a 360 by 640 dp xhdpi screen, so
 * the sizes it checks are fixed.
 */
package cn.ralvonex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.tab.MoreTabActivity;
import cn.ralvonex.android.ui.DownloadActivity;
import cn.ralvonex.android.ui.FocusArticle2Activity;
import cn.ralvonex.android.ui.HelpActivity;
import cn.ralvonex.android.ui.HelpResponseActivity;
import cn.ralvonex.android.ui.HotArticleActivity;
import cn.ralvonex.android.ui.MarkupActivity;
import cn.ralvonex.android.ui.MyArticleActivity;
import cn.ralvonex.android.ui.NoteCommentActivity;
import cn.ralvonex.android.ui.OptionActivity;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.network.MarkConnector;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.EntityUtils;
import host.SeededServer;
import host.Settle;

/**
 * The older tab screen's "more" tab and the screens its entries open, each started as the host
 * starts a declared activity, against the stand-in server seeded from
 * stubs/standin/server/seed.json, with alice logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @Rule
    public final SeededServer server = new SeededServer();
    private User alice;

    @Before
    public void setUp() throws Exception {
        // The login result's data is the User that the bookmark test passes to the mark connector.
        // setLoginUser makes the screens treat that user as logged in.
        alice = (User) LoginService.login(RuntimeEnvironment.getApplication(), "alice", "secret1", null, null, null).getData();
        LoginUserManager.setLoginUser(new AndroidConfiguration(RuntimeEnvironment.getApplication()), alice);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachEntryOfTheMoreTabOpensItsScreen() throws Exception {
        MoreTabActivity more = Robolectric.buildActivity(MoreTabActivity.class).setup().get();
        // Runs the main looper's pending tasks, so posted work such as layout has run before
        // positions and sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        // the twelve entries stand one under another, each whole on the phone's screen once scrolled to
        List<View> entries = more.findViewById(R.id.items).getTouchables();
        // getTouchables collects the touchable views under the items layout, and there must be
        // exactly twelve of them.
        assertEquals(12, entries.size());
        assertStackedAndReachable(entries, null);
        StringBuilder opened = new StringBuilder();
        // Clicks every entry in order and records the short class name each one starts, or a dash
        // when a click starts nothing. The expected string therefore checks the order too.
        for (View item : more.findViewById(R.id.items).getTouchables()) {
            item.performClick();
            Intent next = shadowOf(more).getNextStartedActivity();
            // getShortClassName drops the package when the class lies under it, giving
            // .ui.HotArticleActivity. A class elsewhere keeps its full name, as
            // cn.ralvonex.app.AppActivity does.
            opened.append(next == null ? "-" : next.getComponent().getShortClassName()).append(' ');
        }
        assertEquals(".ui.HotArticleActivity .ui.FocusArticle2Activity .ui.SearchActivity .ui.MyArticleActivity "
                + ".ui.AccountManActivity .ui.MarkupActivity .ui.HistoryActivity .ui.DownloadActivity .ui.OptionActivity "
                + ".ui.HelpActivity .ui.HelpResponseActivity cn.ralvonex.app.AppActivity ", opened.toString());
    }

    @Test
    public void hotAndFocusArticlesListNotesFromTheServer() throws Exception {
        final Activity hot = Robolectric.buildActivity(HotArticleActivity.class).setup().get();
        // The condition redraws every row through shown on each check, until the seeded note's
        // title appears.
        Settle.until(() -> shown(hot.findViewById(R.id.listview)).contains("Which phone to buy"));
        final Activity focus = Robolectric.buildActivity(FocusArticle2Activity.class).setup().get();
        Settle.until(() -> shown(focus.findViewById(R.id.listview)).contains("Which phone to buy"));
    }

    @Test
    public void myArticlesListThePostsThenTheRepliesOfTheUser() throws Exception {
        final Activity mine = Robolectric.buildActivity(MyArticleActivity.class).setup().get();
        Settle.until(() -> shown(mine.findViewById(R.id.listview)).contains("Travel notes from the harbor"));
        // The myreply tab refills the same list, swapping the user's own posts for the notes they
        // replied to.
        mine.findViewById(R.id.myreply).performClick();
        Settle.until(() -> shown(mine.findViewById(R.id.listview)).contains("Which phone to buy"));
    }

    @Test
    public void markupShowsItsEmptyStateThenListsTheUsersBookmarks() throws Exception {
        final Activity empty = Robolectric.buildActivity(MarkupActivity.class).setup().get();
        // Before any bookmark exists, the title shows the bookmark1 string as the empty state.
        Settle.until(() -> empty.getString(R.string.bookmark1).equals(((TextView) empty.findViewById(R.id.title)).getText().toString()));
        // Adds a mark on note 102 with the logged-in user's id and name, then opens a new screen
        // that must list it.
        MarkConnector.addMark(RuntimeEnvironment.getApplication(), "tech", "Which phone to buy", 102, alice.getLoginId(),
                alice.getUserName(), 0, 0, alice);
        final Activity markup = Robolectric.buildActivity(MarkupActivity.class).setup().get();
        Settle.until(() -> shown(markup.findViewById(R.id.listview)).contains("Which phone to buy"));
    }

    @Test
    public void markupTellsWhenItsFirstPageCannotLoad() throws Exception {
        // With the server stopped, the first page cannot load and the title shows the
        // bookmarkerror string.
        server.stop();
        final Activity markup = Robolectric.buildActivity(MarkupActivity.class).setup().get();
        Settle.until(() -> markup.getString(R.string.bookmarkerror).equals(((TextView) markup.findViewById(R.id.title)).getText().toString()));
    }

    @Test
    public void downloadScreenListsAWaitingDownload() throws Exception {
        Blog blog = new Blog();
        blog.setBlogId(1);
        blog.setPostId(101);
        blog.setTitle("Hello everyone");
        final Activity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // The download is built from a blog through EntityUtils; its title is what the list must
        // show later.
        DownloadManager.add(downloads, new AndroidConfiguration(downloads), EntityUtils.getDownloadBoFromEntity(blog));
        // the test's network is mobile: the screen asks before it downloads
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The add-success toast is expected only after the positive answer to the question.
        Settle.until(() -> downloads.getString(R.string.downloadaddsuccuss).equals(ShadowToast.getTextOfLatestToast()));
        // The download view switches the screen to the list of downloads.
        downloads.findViewById(R.id.download).performClick();
        Settle.until(() -> shown(downloads.findViewById(R.id.list)).contains("Hello everyone"));
        // (?s) lets .* run across line breaks. The row must hold a line with the page count and
        // the downloaded count, then a line starting Status: and a word character, for example a
        // text ending in a newline, 12 pages, 0 downloaded, a newline and then Status: followed by
        // a word.
        assertTrue(shown(downloads.findViewById(R.id.list)).matches("(?s).*\n\\d+ pages, \\d+ downloaded\nStatus: \\w.*"));
    }

    @Test
    public void noteCommentsListAFloorsCommentsAndTakeANewOne() throws Exception {
        ForumNotePageList note = new ForumNotePageList();
        note.setCategoryId("free");
        note.setNoteId(101);
        NoteContent floor = new NoteContent();
        floor.setReplyId(2);
        floor.setAuthor("bob");
        floor.setContent("Welcome!");
        // The floor goes under the contant_data key and the note under constant_note.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteCommentActivity.class)
                .putExtra("contant_data", floor).putExtra("constant_note", note);
        final Activity comments = Robolectric.buildActivity(NoteCommentActivity.class, intent).setup().get();
        Settle.until(() -> shown(comments.findViewById(R.id.listview)).contains("Thanks"));
        ListView list = (ListView) comments.findViewById(R.id.listview);
        // The first row after the header views is a comment. Its text size must equal the font
        // size in the user configuration, within 0.01.
        TextView comment = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.content_view);
        assertEquals(UserConfigurationUtils.getConfig(comments).getFontSize(), comment.getTextSize(), 0.01f);
        ((EditText) comments.findViewById(R.id.content)).setText("You are welcome");
        // The text typed into the content field, once sent, must appear in the same list.
        comments.findViewById(R.id.btncomment).performClick();
        Settle.until(() -> shown(comments.findViewById(R.id.listview)).contains("You are welcome"));
    }

    @Test
    public void optionsStoreACheckedSetting() throws Exception {
        OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
        ListView list = (ListView) options.findViewById(R.id.listview);
        // The font-size row shows Size followed by the configured size, ending its own line.
        assertTrue(shown(list).contains("Size " + UserConfigurationUtils.getConfig(options).getFontSize() + "\n"));
        boolean before = UserConfigurationUtils.getConfig(options).isShowOwnerOnly();
        // Position 5 holds the show-owner-only switch. A click must flip the stored value, so the
        // test compares with the negation of the value read before.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        assertEquals(!before, UserConfigurationUtils.getConfig(options).isShowOwnerOnly());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void helpShowsItsTopicsAndFeedbackIsSent() throws Exception {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Help titles and contents are parallel string arrays. The expected text puts each title
        // line before its content line, matching shown's one line per TextView.
        String[] titles = help.getResources().getStringArray(R.array.helptitle);
        String[] contents = help.getResources().getStringArray(R.array.helpcontent);
        StringBuilder topics = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            topics.append(titles[i]).append('\n').append(contents[i]).append('\n');
        }
        ViewGroup content = (ViewGroup) help.findViewById(R.id.linearLayoutConent);
        assertEquals(topics.toString(), shown(content));
        // each title with its text under it, below the top bar, whole on the screen once scrolled to
        List<View> shownTopics = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            shownTopics.add(content.getChildAt(i));
        }
        // Passing the top bar makes the first topic also start below the bar's bottom edge.
        assertStackedAndReachable(shownTopics, help.findViewById(R.id.top));
        final Activity feedback = Robolectric.buildActivity(HelpResponseActivity.class).setup().get();
        for (int field : new int[] {R.id.contact, R.id.notioninput}) {
            EditText edit = (EditText) feedback.findViewById(field);
            // Each feedback field needs a hint, must be shown with a height above zero, and must
            // have a foreground drawable.
            assertTrue(edit.getHint().length() > 0 && edit.isShown() && edit.getHeight() > 0 && edit.getForeground() != null);
        }
        ((EditText) feedback.findViewById(R.id.notioninput)).setText("The night mode is great.");
        // Only the opinion field is filled. The contact field stays empty, and sending must still
        // succeed.
        feedback.findViewById(R.id.ok).performClick();
        Settle.until(() -> feedback.getString(R.string.feedbacksuccess).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each view lies below the one before it (and below the bar, if one is given), and is whole
     * on the screen once its scroller has brought it there.
     */
    private static void assertStackedAndReachable(List<View> views, View bar) {
        // at is reused for each window location, and at[1] is the y coordinate.
        int[] at = new int[2];
        // With no bar, MIN_VALUE lets the first view start anywhere.
        int above = Integer.MIN_VALUE;
        if (bar != null) {
            assertTrue(bar.getHeight() > 0);
            bar.getLocationInWindow(at);
            above = at[1] + bar.getHeight();
        }
        for (View view : views) {
            assertTrue(view.getHeight() > 0);
            view.getLocationInWindow(at);
            // Touching views pass and overlapping ones fail. For example, a view at y 100 with
            // height 48 sets above to 148, so the next view must start at 148 or lower.
            assertTrue(view + " lies under the one above it", at[1] >= above);
            above = at[1] + view.getHeight();
        }
        for (View view : views) {
            // immediate set to true asks the scrolling parents to bring the whole view on screen
            // without animation, before its visible rectangle is read.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            Rect visible = new Rect();
            assertTrue(view + " is on the screen", view.getGlobalVisibleRect(visible));
            // A view cut off by the screen edge or by its scroller gives a smaller visible
            // rectangle and fails.
            assertTrue(view + " is whole on the screen", visible.width() == view.getWidth() && visible.height() == view.getHeight());
        }
    }

    /** The text a list's rows show (each row drawn by its adapter), or a layout's, a line each. */
    private static String shown(View view) {
        StringBuilder text = new StringBuilder();
        // A ListView without an adapter falls through to the ViewGroup branch and reads its
        // laid-out children instead.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each position, headers included, is drawn with a null convertView, so rows off
                // the screen count too.
                text.append(shown(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof TextView) {
            // Every TextView, buttons and edit fields included, adds its text and a newline. Views
            // of any other kind add nothing.
            text.append(((TextView) view).getText()).append('\n');
        }
        return text.toString();
    }

}
