/*
 * Builds the older screens directly with Robolectric and logs in through LoginService where a user
 * is needed. The tests drive keys, clicks and background tasks, and read results from toasts,
 * dialogs, the started-activity queue and the stores the screens write. FragmentCache's static
 * instance is cleared by reflection before and after every test, and once inside the back-key
 * test, so no screen reuses fragments built for an earlier one. Helpers build the book reader and
 * the compose screen from intents that carry a book, or the entity being replied to or posted in.
 */
package cn.ralvonex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.MiniDownloadService;
import cn.ralvonex.android.fragment.FragmentCache;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.ui.IssueActivity;
import cn.ralvonex.android.ui.OptionActivity;
import cn.ralvonex.bo.BBSModuleBo;
import cn.ralvonex.bo.BBSReplyReceiver;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.BookMark;
import cn.ralvonex.bo.BookMarkList;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.facade.login.LoginTask;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.network.EBookConnector;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.offline.OfflineDBAccessor;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.EntityUtils;
import host.SeededServer;
import host.Settle;

/**
 * The rules the older main screens' jobs rest on: the tab screen's menu and exit dialog, the side-menu
 * screen's back key and account switch, the book reader's chapters and marks, a font size set in the
 * options reaching the reader, and the compose screen's refusals; against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderRulesTest {

    @Rule
    public final SeededServer server = new SeededServer();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Activities of earlier tests are never destroyed, so FragmentCache would hand their fragments to a
     * new side-menu screen: each test starts and ends with none cached, as a new process does.
     */
    @Before
    @After
    public void forgetCachedFragments() throws Exception {
        // Sets the private static field instance to null. For a static field, the target object
        // passed to set is null.
        java.lang.reflect.Field cache = FragmentCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void tabScreenMenuKeyTogglesTheMenuAndAnEntryClosesItAndOpensItsScreen() throws Exception {
        MainRalvonexActivity main = Robolectric.buildActivity(MainRalvonexActivity.class).setup().get();
        // The first menu key shows the popup, the second hides it, and the third shows it again,
        // so the entry can be clicked.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(menu.isShowing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Clicking the view tagged setting must both hide the popup and start OptionActivity.
        menu.getContentView().findViewWithTag("setting").performClick();
        assertFalse(menu.isShowing());
        assertEquals(OptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabScreenExitAsksFirstWarnsOfARunningDownloadAndLogsOut() throws Exception {
        login();
        MainRalvonexActivity main = Robolectric.buildActivity(MainRalvonexActivity.class).setup().get();
        // A back press asks the plain exit question, and cancelling it keeps the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exitconfirm), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Settle.run(100);
        assertFalse(main.isFinishing());

        Book book = new Book();
        book.setBookId(101);
        // updateDownloadState runs after insert, so the stored row holds DOWNLOADING when exit is
        // chosen. The exit item must then ask with the downloading message.
        DownloadBo download = EntityUtils.getDownloadBoFromEntity(book);
        OfflineDBAccessor.insert(main, download, 0);
        download.setDownloadState(DownloadStateEnum.DOWNLOADING);
        OfflineDBAccessor.updateDownloadState(main, download);
        main.onMainMenuItemSelected("exit");
        assertEquals(main.getString(R.string.exitconfirm_downloading), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Confirming finishes the screen and leaves no user logged in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Settle.until(main::isFinishing);
        assertFalse(LoginUserManager.isLogined(new AndroidConfiguration(main)));
    }

    @Test
    public void sideMenuBackGoesToFocusThenTheSecondBackExitsAskingFirstWhileADownloadRuns() throws Exception {
        MenuMainActivity menu = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        // jk_bener moves the menu away from focus. The first back returns to focus, and the second
        // back only toasts the quit hint.
        menu.findViewById(R.id.jk_bener).performClick();
        back(menu);
        Settle.until(() -> menu.findViewById(R.id.jk_focus).isSelected());
        back(menu);
        assertEquals(menu.getString(R.string.hint_back_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        // With the download service created, the next back asks the exit question. The negative
        // button still finishes the screen, and no stop of the service is recorded.
        ServiceController<MiniDownloadService> download = Robolectric.buildService(MiniDownloadService.class).create();
        back(menu);
        assertEquals(menu.getString(R.string.osc_exit_confirm), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Settle.until(menu::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        download.destroy();
        // A new side-menu screen must not pick up the finished one's fragments, so the cache is
        // cleared before it is built.
        forgetCachedFragments();
        MenuMainActivity again = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        // Starting on focus with no download service, the first back gives the hint and the second
        // exits without a dialog.
        back(again);
        back(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void sideMenuFocusListLoadsWhenTheScreenTurnsBeforeItsFirstLoadEnds() throws Exception {
        server.seed(new java.io.ByteArrayInputStream(("{\"notes\": [{\"id\": 901, \"categoryId\": \"free\", "
                + "\"title\": \"Today at the harbor\", \"authorId\": 2, \"floors\": [{\"content\": \"Sunny.\"}]}]}").getBytes("UTF-8")));
        // This executor drops every AsyncTask started during setup, so the first load never
        // finishes. recreate then builds a new screen whose own load must fill the list.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ActivityController<MenuMainActivity> screen = Robolectric.buildActivity(MenuMainActivity.class).setup();
        // null restores the default executor before recreate, so the new screen's load does run.
        ShadowPausedAsyncTask.overrideExecutor(null);
        ListView list = (ListView) screen.recreate().get().findViewById(R.id.scroll_control_vertical_scroller);
        Settle.until(() -> list.getCount() > 1);
    }

    @Test
    public void sideMenuSwitchesToAStoredAccountAndLogsOutBackToFocus() throws Exception {
        MenuMainActivity menu = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        ConfigPreferences session = new ConfigPreferences(menu);
        // Two LoginTask runs store two accounts in the session. The manager list then holds the
        // two accounts plus one more row, giving a count of 3 and 3 drawn children.
        new LoginTask(menu, session, "alice", "secret1", null, null, null).execute();
        Settle.until(() -> "alice".equals(UserSession.getUserId(session)));
        new LoginTask(menu, session, "bob", "secret2", null, null, null).execute();
        Settle.until(() -> "bob".equals(UserSession.getUserId(session)));
        menu.findViewById(R.id.jk_manager).performClick();
        ListView list = (ListView) menu.findViewById(R.id.account_list);
        Settle.until(() -> list.getCount() == 2 + 1);
        Settle.run(100);
        assertEquals(3, list.getChildCount());
        assertEquals("Add account", ((TextView) menu.findViewById(R.id.account_hint)).getText().toString());
        assertEquals("Log out", ((TextView) menu.findViewById(R.id.account_eidt)).getText().toString());
        // The order of the stored accounts is not fixed by the test, so the row holding the first
        // account is looked up.
        int alice = "alice".equals(((UserStoreBo) list.getItemAtPosition(0)).getUserName()) ? 0 : 1;
        // A click with a null view switches to that account, and the name view must follow.
        list.performItemClick(null, alice, alice);
        TextView name = (TextView) menu.findViewById(R.id.user_name);
        Settle.until(() -> "alice".equals(name.getText().toString()));

        menu.findViewById(R.id.account_eidt).performClick();
        Settle.run(100);
        // The log-out dialog uses its own confirm and cancel views, and both must be laid out with
        // a height.
        TextView confirm = (TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.confirm);
        TextView cancel = (TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.cancel);
        assertEquals("OK Cancel", confirm.getText() + " " + cancel.getText());
        assertTrue(confirm.getHeight() > 0 && cancel.getHeight() > 0);
        confirm.performClick();
        // Confirming shows the nologin name and selects focus. Both stored accounts remain, so the
        // count minus the extra row is 2.
        Settle.until(() -> menu.getString(R.string.nologin).equals(name.getText().toString()));
        assertTrue(menu.findViewById(R.id.jk_focus).isSelected());
        assertEquals(2, list.getCount() - 1);
    }

    @Test
    public void bookReaderPagesToTheLastChapterClosesThereMarksAChapterAndReopensAtTheLastPageRead() throws Exception {
        User alice = login();
        // notefullscreen is saved before the reader opens, so the reader starts with it on.
        UserConfigurationUtils.saveConfig(context, "notefullscreen", "true");
        BookActivity reader = openBook();
        TextView content = (TextView) reader.findViewById(R.id.bookChapterContent);
        TextView next = (TextView) reader.findViewById(R.id.pageinfo);
        Settle.until(() -> content.getText().toString().contains("First note here."));
        assertEquals(reader.getString(R.string.notenextchapter), next.getText().toString());
        reader.findViewById(R.id.addbag).performClick();
        Settle.until(() -> reader.getString(R.string.addBagSuccess).equals(ShadowToast.getTextOfLatestToast()));
        // The bag is read through the connector, so the mark is checked as stored rather than as
        // shown. Its chapter name starts with 1.
        BookMarkList bag = (BookMarkList) EBookConnector.queryBag(reader, alice.getLoginId(), null).getClientData();
        assertTrue(((BookMark) bag.getList().get(0)).getChaptername().startsWith("1."));

        // The next-page bar moves to the last chapter, where the page info reads notelastpageinfo.
        reader.findViewById(R.id.nextpagebar).performClick();
        Settle.until(() -> content.getText().toString().contains("Glad to be here."));
        assertEquals(reader.getString(R.string.notelastpageinfo), next.getText().toString());
        // buttonswitcher hides the page info, and a second click brings it back before the final
        // page turn.
        reader.findViewById(R.id.buttonswitcher).performClick();
        assertFalse(next.isShown());
        reader.findViewById(R.id.buttonswitcher).performClick();
        // Turning the page on the last chapter closes the reader.
        reader.findViewById(R.id.nextpagebar).performClick();
        assertTrue(reader.isFinishing());

        // A reader reopened on the same book id starts at the last chapter read.
        TextView reopened = (TextView) openBook().findViewById(R.id.bookChapterContent);
        Settle.until(() -> reopened.getText().toString().contains("Glad to be here."));
    }

    @Test
    public void fontSizeChosenInTheOptionsResizesTheOpenBook() throws Exception {
        BookActivity reader = openBook();
        TextView content = (TextView) reader.findViewById(R.id.bookChapterContent);
        Settle.until(() -> content.getText().length() > 0);
        OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
        ListView list = (ListView) options.findViewById(R.id.listview);
        // Option row 6 opens a size dialog, and its item 4 sets the font size to 22.
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        assertEquals(22, UserConfigurationUtils.getConfig(options).getFontSize());
        // The reader opened earlier must take the new size too, so the setting reaches screens
        // that are already open.
        assertEquals(22f, content.getTextSize(), 0.01f);
    }

    @Test
    public void composeClosesWhileLoggedOutAndRefusesAnEmptyOrShortPost() throws Exception {
        BBSReplyReceiver reply = new BBSReplyReceiver();
        reply.setNoteEntity(new ForumNote());
        // Logged out, the compose screen finishes as soon as it is set up.
        assertTrue(compose(reply).isFinishing());
        login();
        Activity replying = compose(reply);
        // An empty reply gets the replycontentrequest toast and the screen stays open.
        replying.findViewById(R.id.bttransmit).performClick();
        assertEquals(replying.getString(R.string.replycontentrequest), ShadowToast.getTextOfLatestToast());
        assertFalse(replying.isFinishing());

        BBSModuleBo board = new BBSModuleBo();
        board.setId("tech");
        board.setName("Gadgets");
        // With a limit of 10: no title gives titlerequest, two spaces give contentrequest (so
        // blank text does not count), Too short at 9 characters gives the limit toast, and a
        // 22-character text is posted.
        board.setContentLimitLength(10);
        Activity issue = compose(board);
        EditText title = (EditText) issue.findViewById(R.id.notetitle);
        EditText text = (EditText) issue.findViewById(R.id.content);
        issue.findViewById(R.id.bttransmit).performClick();
        assertEquals(issue.getString(R.string.titlerequest), ShadowToast.getTextOfLatestToast());
        title.setText("Tablets");
        text.setText("  ");
        issue.findViewById(R.id.bttransmit).performClick();
        assertEquals(issue.getString(R.string.contentrequest), ShadowToast.getTextOfLatestToast());
        text.setText("Too short");
        issue.findViewById(R.id.bttransmit).performClick();
        assertEquals("Too short: write at least 10 characters", ShadowToast.getTextOfLatestToast());
        text.setText("Which tablet is light?");
        issue.findViewById(R.id.bttransmit).performClick();
        Settle.until(issue::isFinishing);
        assertEquals(issue.getString(R.string.issuesuccess), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs the seeded user in, records them as the logged-in user, and returns them for tests that
     * need the login id.
     */
    private User login() {
        User alice = (User) LoginService.login(context, "alice", "secret1", null, null, null).getData();
        LoginUserManager.setLoginUser(new AndroidConfiguration(context), alice);
        return alice;
    }

    /**
     * Only the down event is sent, straight to onKeyDown.
     */
    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private BookActivity openBook() {
        Book book = new Book();
        book.setBookId(101);
        book.setTitle("Hello everyone");
        // The book goes under constant_note with id 101, the same each time, so a later reader
        // opens the same book.
        Intent intent = new Intent(context, BookActivity.class).putExtra("constant_note", book);
        return Robolectric.buildActivity(BookActivity.class, intent).setup().get();
    }

    private Activity compose(java.io.Serializable entity) {
        // Tests pass a reply receiver to reply or a board to post. Both go under the contant_data
        // key.
        Intent intent = new Intent(context, IssueActivity.class).putExtra("contant_data", entity);
        return Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
    }
}
