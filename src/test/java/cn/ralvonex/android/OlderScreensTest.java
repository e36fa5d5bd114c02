/*
 * Drives the older tab screens and the screens they open through Robolectric. Each test waits with
 * Settle.until for the seeded server's asynchronous answers, then checks lists, texts, toasts and
 * started intents. Shared helpers do the common work: list finds the first ListView under a view,
 * items renders its rows as one title per line, tapFirstRowUnderTheButtons taps the first row with
 * real touch events, login signs a user in, and aBagOfTwentyOneBooks fills a bag. Tests that
 * reseed the server, go offline or log in do so before building the activity, because the screens
 * load on setup.
 */
package cn.ralvonex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.tab.BlogTabActivity;
import cn.ralvonex.android.tab.BookTabActivity;
import cn.ralvonex.android.tab.FocusTabActivity;
import cn.ralvonex.android.tab.ForumTabActivity;
import cn.ralvonex.android.ui.BookCategoryActivity;
import cn.ralvonex.android.ui.BookDescActivity;
import cn.ralvonex.android.ui.ForumModuleActivity;
import cn.ralvonex.android.ui.IssueActivity;
import cn.ralvonex.android.ui.NoteContentActivity;
import cn.ralvonex.bo.BBSReplyReceiver;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.BlogContentList;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.BookCategory;
import cn.ralvonex.bo.BookMark;
import cn.ralvonex.bo.BookMarkList;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.bo.User;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.network.BlogConnector;
import cn.ralvonex.network.EBookConnector;
import cn.ralvonex.offline.OfflineDBAccessor;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.EntityUtils;
import host.SeededServer;
import host.Settle;
import standin.server.StandInServer;

/**
 * The older tab main screen, its focus, blog and book tabs (hot, rank, categories, search, the
 * bookbag) and the blog, blog reply, book, book-description and book-category screens they open,
 * each started as the host starts a declared activity, against the stand-in server seeded from
 * stubs/standin/server/seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * Each test gets this server instance. Seeding, goOffline and the lock taken in the refresh
     * test all reach the server through it.
     */
    @Rule
    public final SeededServer server = new SeededServer();

    /**
     * Left empty: the server rule and each test prepare their own state.
     */
    @Before
    public void setUp() throws Exception {
    }

    @Test
    public void tabScreenShowsItsTabs() throws Exception {
        // setup() runs create, start and resume, so the TabHost and its tabs exist before they are
        // read.
        MainRalvonexActivity main = Robolectric.buildActivity(MainRalvonexActivity.class).setup().get();
        TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
        StringBuilder tags = new StringBuilder();
        // Switching to each of the five tabs in turn makes getCurrentTabTag report that tab. The
        // expected string lists the tags in order, trailing space included.
        for (int i = 0; i < 5; i++) {
            host.setCurrentTab(i);
            tags.append(host.getCurrentTabTag()).append(' ');
        }
        assertEquals("focus forum blog book more ", tags.toString());
    }

    /**
     * This qualifier fixes a 360x640dp phone at xhdpi, where density is 2.
     * tapFirstRowUnderTheButtons depends on it: its 64dp limit is 128px and its 500dp minimum is
     * 1000px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void focusTabShowsTheHotListFromTheServer() throws Exception {
        Activity focus = Robolectric.buildActivity(FocusTabActivity.class).setup().get();
        final ListView list = (ListView) focus.findViewById(R.id.listview);
        // The list fills after an asynchronous load, so the test waits for a non-empty adapter
        // before reading its items.
        Settle.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertTrue(items(list).contains("Which phone to buy"));
        // Tapping the first row of the hot list must start the note-content screen.
        assertEquals(NoteContentActivity.class.getName(), tapFirstRowUnderTheButtons(focus).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void forumTabListsTheBoardsUnderItsButtons() throws Exception {
        // The rank counts replies of the last week, which the seed's dated replies leave in time;
        // likes count on any day, so Free Talk leads whatever the date.
        server.seed(new ByteArrayInputStream(("{\"notes\":[{\"id\":190,\"categoryId\":\"free\",\"title\":\"Liked\","
                + "\"authorId\":1,\"floors\":[{\"content\":\"Liked.\",\"likes\":[1,2]}]}]}").getBytes("UTF-8")));
        // The seed above is applied before the tab is built, because the tab requests its boards
        // during setup.
        final Activity forum = Robolectric.buildActivity(ForumTabActivity.class).setup().get();
        // Only the first line is checked, so the order of the later boards does not matter.
        Settle.until(() -> items(forum.findViewById(R.id.listview)).startsWith("Free Talk\n"));
        assertEquals(ForumModuleActivity.class.getName(), tapFirstRowUnderTheButtons(forum).getComponent().getClassName());
    }

    @Test
    public void focusTabOfflineWithoutACacheSaysSoOnce() throws Exception {
        // Going offline before setup makes the first load fail with no cached copy to fall back
        // on.
        server.goOffline(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(FocusTabActivity.class).setup();
        Settle.until(() -> ShadowToast.shownToastCount() > 0);
        // After the first toast, another second of settling gives any repeated toast time to
        // appear. The count of 1 then shows the message is shown once.
        Settle.run(1000);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void forumTabOfflineWithoutACacheSaysSoOnce() throws Exception {
        server.goOffline(RuntimeEnvironment.getApplication());
        // Same sequence as the focus-tab test: offline first, then setup, then a wait and a count
        // of toasts.
        Robolectric.buildActivity(ForumTabActivity.class).setup();
        Settle.until(() -> ShadowToast.shownToastCount() > 0);
        Settle.run(1000);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void blogPostOpensWithItsFloors() throws Exception {
        // Only the blog and post ids are set, so everything else the screen shows has to be
        // fetched.
        Blog blog = new Blog();
        blog.setBlogId(1);
        blog.setPostId(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogActivity.class).putExtra("constant_note", blog);
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // The wait is the check itself; this test makes no further assertion. The threshold of
        // four rows matches the seeded post.
        Settle.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= 4;
            }
        });
    }

    @Test
    public void aDownloadedBlogPostOpensFromItsOfflineCopy() throws Exception {
        Blog blog = new Blog();
        blog.setBlogId(1);
        blog.setPostId(101);
        Context context = RuntimeEnvironment.getApplication();
        // The content is fetched while still online, so there is real data to store as the offline
        // copy.
        BlogContentList post = (BlogContentList) BlogConnector.getBlogContent(context, 1, 101).getClientData();
        // insert creates the download row. saveOfflineData then finds that row by the same type
        // and the blog's entity URL and attaches the fetched post to it.
        OfflineDBAccessor.insert(context, EntityUtils.getDownloadBoFromEntity(blog), 0);
        OfflineDBAccessor.saveOfflineData(context,
                OfflineDBAccessor.getDownloadByTypeAndUrl(context, 1, EntityUtils.getEntityUrl(blog)), 1, post);
        // Offline from here on, so the screen can only fill from the saved copy.
        server.goOffline(context);
        Intent intent = new Intent(context, BlogActivity.class).putExtra("constant_note", blog);
        final ListView list = (ListView) Robolectric.buildActivity(BlogActivity.class, intent).setup().get().findViewById(R.id.listview);
        // Same four-row threshold as the online test, which shows the offline copy holds the whole
        // post.
        Settle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
    }

    @Test
    public void bookChapterOpensAndPagesToTheNext() throws Exception {
        Book book = new Book();
        book.setBookId(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class).putExtra("constant_note", book);
        BookActivity activity = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.bookChapterContent);
        Settle.until(new Callable<Boolean>() {
            public Boolean call() {
                // The first chapter's text arrives asynchronously.
                return content.getText().toString().contains("First note here.");
            }
        });
        // The title line ends with the chapter after " - ", so only that suffix is compared.
        assertTrue(((TextView) activity.findViewById(R.id.bookChapterName)).getText().toString().endsWith(" - 1. Hello everyone"));
        assertEquals("Next", ((TextView) activity.findViewById(R.id.next)).getText().toString());
        // onPageChanged is called directly in place of a swipe. The content must then switch to
        // the next chapter's text.
        activity.onPageChanged(1, 2);
        Settle.until(new Callable<Boolean>() {
            public Boolean call() {
                return content.getText().toString().contains("Glad to be here.");
            }
        });
    }

    @Test
    public void bookDescriptionShowsTheBookFromTheServer() throws Exception {
        Book book = new Book();
        book.setBookId(101);
        // With only the id set and the book flagged as lacking full data, the name the screen
        // shows has to come from the server.
        book.setNoFullData(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDescActivity.class).putExtra("contant_data", book);
        Activity activity = Robolectric.buildActivity(BookDescActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.bookName);
        Settle.until(new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().toString().contains("Hello everyone");
            }
        });
        // The add button reads "Add to shelf", which shows the book is not yet in the bag.
        assertEquals("Add to shelf", ((TextView) activity.findViewById(R.id.add_bag)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void blogTabListsTheHottestPostFirstAndAReplyGoesOnThePost() throws Exception {
        final Activity tab = Robolectric.buildActivity(BlogTabActivity.class).setup().get();
        // startsWith checks that the hottest post leads the list.
        Settle.until(() -> items(tab.findViewById(R.id.listview)).startsWith("Which phone to buy\n"));
        assertEquals(BlogActivity.class.getName(), tapFirstRowUnderTheButtons(tab).getComponent().getClassName());
        // The reply below is sent as a signed-in user, so the login happens before the issue
        // screen is built.
        login();
        Blog blog = new Blog();
        blog.setBlogId(1);
        blog.setPostId(101);
        BBSReplyReceiver reply = new BBSReplyReceiver();
        reply.setNoteEntity(blog);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueActivity.class).putExtra("contant_data", reply);
        final Activity issue = Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
        ((EditText) issue.findViewById(R.id.content)).setText("Nice post.");
        issue.findViewById(R.id.bttransmit).performClick();
        // Sending the reply finishes the screen on success, so the test waits for finishing before
        // reading the result code.
        Settle.until(issue::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(issue).getResultCode());
        // Fetching the post again from the server confirms the reply was stored: the post now
        // holds four entries, the new reply among them.
        BlogContentList post = (BlogContentList) BlogConnector.getBlogContent(issue, 1, 101).getClientData();
        assertEquals(4, post.getList().size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bookTabListsHotRankCategoriesAndFindsByAuthor() throws Exception {
        BookTabActivity tab = Robolectric.buildActivity(BookTabActivity.class).setup().get();
        final View switcher = tab.findViewById(R.id.bookSwitcher);
        // The exact match also proves the hot list holds one book only.
        Settle.until(() -> items(switcher).equals("Travel notes from the harbor\n"));
        assertEquals(BookDescActivity.class.getName(), tapFirstRowUnderTheButtons(tab).getComponent().getClassName());
        // The channel is switched by its label alone; the test passes null for the other
        // arguments.
        tab.onButtonSelected(null, null, "Rank");
        Settle.until(() -> items(switcher).equals("Travel notes from the harbor\n"));
        tab.onButtonSelected(null, null, "Category");
        Settle.until(() -> items(switcher).equals("Harbor City\n"));
        tab.onButtonSelected(null, null, "Search");
        ((EditText) switcher.findViewById(R.id.key)).setText("ALI");
        switcher.findViewById(R.id.searchAuthor).performClick();
        Settle.until(() -> items(switcher).equals("Travel notes from the harbor\n"));
    }

    @Test
    public void aHotBookIsDownloadedFromItsMenu() throws Exception {
        BookTabActivity tab = Robolectric.buildActivity(BookTabActivity.class).setup().get();
        final View switcher = tab.findViewById(R.id.bookSwitcher);
        Settle.until(() -> items(switcher).equals("Travel notes from the harbor\n"));
        downloadFirstBookFromItsMenu(tab);
    }

    @Test
    public void aFoundBookIsDownloadedFromItsMenu() throws Exception {
        BookTabActivity tab = Robolectric.buildActivity(BookTabActivity.class).setup().get();
        tab.onButtonSelected(null, null, "Search");
        final View switcher = tab.findViewById(R.id.bookSwitcher);
        ((EditText) switcher.findViewById(R.id.key)).setText("ALI");
        switcher.findViewById(R.id.searchAuthor).performClick();
        Settle.until(() -> items(switcher).equals("Travel notes from the harbor\n"));
        downloadFirstBookFromItsMenu(tab);
    }

    /** Chooses Download in the first book's context menu, confirms it (the test's network is mobile) and waits for the toast. */
    private static void downloadFirstBookFromItsMenu(BookTabActivity tab) throws Exception {
        // Item id 1 is chosen. getMenuInfo is overridden to name position 0, because no long-press
        // produced real menu info.
        tab.onContextItemSelected(new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        // The confirmation dialog appears because the network is mobile; its positive button
        // accepts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The latest toast must be the localized download-added message.
        Settle.until(() -> tab.getString(R.string.downloadaddsuccuss).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookCategoryScreenListsTheBooksOfItsBoard() throws Exception {
        // Id 3 and its name select the board; the screen lists that board's books.
        BookCategory category = new BookCategory();
        category.setId(3);
        category.setName("Harbor City");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCategoryActivity.class).putExtra("contant_data", category);
        final Activity activity = Robolectric.buildActivity(BookCategoryActivity.class, intent).setup().get();
        Settle.until(() -> items(activity.findViewById(R.id.listview)).equals("Travel notes from the harbor\n"));
    }

    @Test
    public void aBookAddedToTheBagShowsInTheBagAndIsDeletedFromIt() throws Exception {
        // The bag belongs to the signed-in user, so the login comes before any bag change. The
        // returned user is kept for its login id.
        User alice = login();
        Book book = new Book();
        book.setBookId(103);
        book.setNoFullData(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDescActivity.class).putExtra("contant_data", book);
        final Activity desc = Robolectric.buildActivity(BookDescActivity.class, intent).setup().get();
        desc.findViewById(R.id.add_bag).performClick();
        // Waiting for the success toast ensures the book is in the bag before the bag tab loads
        // it.
        Settle.until(() -> desc.getString(R.string.addBagSuccess).equals(ShadowToast.getTextOfLatestToast()));
        BookTabActivity tab = Robolectric.buildActivity(BookTabActivity.class).setup().get();
        tab.onButtonSelected(null, null, "Bag");
        final View switcher = tab.findViewById(R.id.bookSwitcher);
        Settle.until(() -> items(switcher).equals("Travel notes from the harbor\n"));
        // At position 0 of the bag, item id 1 deletes the book.
        tab.onContextItemSelected(new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        Settle.until(() -> items(switcher).isEmpty());
        // Querying the server directly confirms the delete reached it, not just the list on
        // screen.
        BookMarkList bag = (BookMarkList) EBookConnector.queryBag(tab, alice.getLoginId(), null).getClientData();
        assertTrue(bag.getList().isEmpty());
    }

    @Test
    public void theBagsNextPageRowOpensAndDeletesNothingFromItsMenu() throws Exception {
        BookTabActivity tab = aBagOfTwentyOneBooks();
        final View switcher = tab.findViewById(R.id.bookSwitcher);
        String shown = items(switcher);
        // Menu items 0 and 1 are both tried on row 20, which is the next-page row rather than a
        // book.
        for (int choice = 0; choice < 2; choice++) {
            tab.onContextItemSelected(new RoboMenuItem(choice) {
                @Override
                public ContextMenu.ContextMenuInfo getMenuInfo() {
                    return new AdapterView.AdapterContextMenuInfo(null, 20, 20);
                }
            });
        }
        Settle.run(500);
        // After half a second of settling, the rows are unchanged and no activity was started.
        assertEquals(shown, items(switcher));
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void aRefreshWhileTheBagsNextPageLoadsShowsTheFirstPageOnly() throws Exception {
        BookTabActivity tab = aBagOfTwentyOneBooks();
        final View switcher = tab.findViewById(R.id.bookSwitcher);
        String firstPage = items(switcher);
        // Each request of the stand-in server locks its store, so holding it keeps the next page
        // loading until the refresh has begun; the refresh is asked for back at the top of the list,
        // so that its first page does not load the next one again.
        Field standIn = SeededServer.class.getDeclaredField("server");
        // setAccessible is needed because both fields are private to their classes.
        standIn.setAccessible(true);
        Field store = StandInServer.class.getDeclaredField("store");
        store.setAccessible(true);
        // Holding this monitor blocks the server's request thread, so the next-page request stays
        // pending.
        synchronized (store.get(standIn.get(server))) {
            // Selecting row 20 scrolls to the next-page row, which starts loading the next page.
            list(switcher).setSelection(20);
            // The server thread is found by its name. Once it is blocked on the monitor, the
            // next-page request is known to be stuck mid-flight.
            Settle.until(() -> Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> "stand-in-server".equals(t.getName()) && t.getState() == Thread.State.BLOCKED));
            list(switcher).setSelection(0);
            Settle.run(100);
            // The refresh starts while the next-page request is still held.
            tab.onRefresh();
        }
        // The lock is released before this point. Two seconds let both the late page and the
        // refresh finish; the list must still equal the first page, so the late page was not
        // appended.
        Settle.run(2000);
        assertEquals(firstPage, items(switcher));
    }

    /** The bag tab of a user with 21 books in the bag: their first 20 and the next-page row. */
    private BookTabActivity aBagOfTwentyOneBooks() throws Exception {
        StringBuilder notes = new StringBuilder();
        // Ids 301 to 321 make 21 notes. Only the first note has no leading comma, which keeps the
        // JSON array valid.
        for (int id = 301; id <= 321; id++) {
            notes.append(id == 301 ? "" : ",").append("{\"id\":").append(id).append(",\"categoryId\":\"free\",\"title\":\"Book ")
                    .append(id).append("\",\"authorId\":1,\"floors\":[{\"content\":\"Once.\"}]}");
        }
        server.seed(new ByteArrayInputStream(("{\"notes\":[" + notes + "]}").getBytes("UTF-8")));
        User alice = login();
        for (int id = 301; id <= 321; id++) {
            // Every mark must succeed, or the bag would hold fewer than 21 books.
            assertTrue(EBookConnector.addMark(RuntimeEnvironment.getApplication(), id, 0, alice.getLoginId(), 0).isSuccess());
        }
        BookTabActivity tab = Robolectric.buildActivity(BookTabActivity.class).setup().get();
        tab.onButtonSelected(null, null, "Bag");
        final View switcher = tab.findViewById(R.id.bookSwitcher);
        // 21 rows means 20 books plus the next-page row. list may be null until the bag view is
        // built, hence the null check.
        Settle.until(() -> list(switcher) != null && list(switcher).getCount() == 21);
        assertTrue(list(switcher).getItemAtPosition(20) instanceof PageEntity);
        return tab;
    }

    private static User login() {
        // The user is signed in through the server's login call and then registered with
        // LoginUserManager. Screens built afterwards see a signed-in user.
        User alice = (User) LoginService.login(RuntimeEnvironment.getApplication(), "alice", "secret1", null, null, null).getData();
        LoginUserManager.setLoginUser(new AndroidConfiguration(RuntimeEnvironment.getApplication()), alice);
        return alice;
    }

    /**
     * On a phone's screen, the tab's channel buttons are a row of a button's height, the list takes the
     * screen under it, and its first item's row is shown whole in the list; a finger's tap on that
     * row starts the screen whose intent this returns.
     */
    private static Intent tapFirstRowUnderTheButtons(Activity tab) throws Exception {
        // A short settle lets layout finish, so sizes and positions below are real.
        Settle.run(300);
        View root = tab.getWindow().getDecorView();
        float dp = tab.getResources().getDisplayMetrics().density;
        View buttons = tab.findViewById(R.id.LinearLayoutButton);
        ListView list = list(tab.findViewById(android.R.id.content));
        int[] at = new int[2];
        buttons.getLocationInWindow(at);
        int buttonsBottom = at[1] + buttons.getHeight();
        // The button row must be visible and no taller than 64dp, which is 128px at xhdpi.
        assertTrue("buttons " + buttons.getHeight() + "px high", buttons.getHeight() > 0 && buttons.getHeight() <= 64 * dp);
        list.getLocationInWindow(at);
        // The list's top edge must lie at or below the bottom of the buttons.
        assertTrue("list at " + at[1] + ", under buttons ending at " + buttonsBottom, at[1] >= buttonsBottom);
        assertTrue("list " + list.getHeight() + "px high", list.getHeight() >= 500 * dp);
        // The first item's child index is the header count minus the first visible position. For
        // example, with one header and no scroll this is 1 - 0 = 1.
        View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // The row must be laid out and end inside the list, so a tap at its centre lands on it.
        assertTrue(first.isShown() && first.getHeight() > 0 && first.getBottom() <= list.getHeight());
        first.getLocationInWindow(at);
        float x = at[0] + first.getWidth() / 2f;
        float y = at[1] + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50ms apart make a tap. Sending them to the decor view
        // routes them through the real view tree, so a view covering the row would catch the tap
        // instead.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // peek leaves the intent queued for the get below, which removes it and returns it.
        Settle.until(() -> shadowOf(tab).peekNextStartedActivity() != null);
        return shadowOf(tab).getNextStartedActivity();
    }

    /** The names of the items of the first list at or under view, a line each. */
    private static String items(View view) {
        ListView list = list(view);
        StringBuilder text = new StringBuilder();
        // A missing list or adapter ends the loop at once and yields an empty string.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Each known item type contributes its name or title. Any other row, such as a
            // next-page PageEntity, falls back to String.valueOf.
            text.append(item instanceof CommonNoteBase ? ((CommonNoteBase) item).getTitle()
                    : item instanceof BookCategory ? ((BookCategory) item).getName()
                    : item instanceof ForumModule ? ((ForumModule) item).getName()
                    : item instanceof BookMark ? ((BookMark) item).getBookname() : String.valueOf(item)).append('\n');
        }
        return text.toString();
    }

    private static ListView list(View view) {
        // A depth-first search that does not look inside a ListView; a ListView passed in is
        // returned itself. The first match in child order wins, and null means no ListView exists
        // under view.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

}
