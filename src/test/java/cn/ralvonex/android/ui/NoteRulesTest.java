/*
 * Checks the behaviour the note and reply screens depend on, against the seeded server and note
 * 101 of category free. The reply tests sign alice in with login(), open ReplyActivity through
 * reply() as a note would, and read the posted floors back from the server with floor() and
 * lastFloor(). The note page tests reuse open and awaitPage from WebViewNoteActivityTest, and they
 * drive the page through handleUrl with ralvonex links, through its buttons, or through the more
 * dialog. The last test feeds raw touch events to a NoteListView to see a swipe reach its helper.
 */
package cn.ralvonex.android.ui;

import static cn.ralvonex.android.ui.WebViewNoteActivityTest.awaitPage;
import static cn.ralvonex.android.ui.WebViewNoteActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.share.MoreMenuItem;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.data.DraftDao;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.note.view.NoteListView;
import cn.ralvonex.note.view.SwipeGestureHelper;
import cn.ralvonex.util.SerializationUtils;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.SeededServer;
import host.Settle;

/**
 * The rules the note and reply screens rest on: the reply draft, the re-login on a stale session,
 * author-only floors, a floor's like, copy and report links, and the display settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteRulesTest {

    @Rule
    public final SeededServer server = new SeededServer();

    @Test
    public void replyDraftComesBackUntilSent() throws Exception {
        login();
        // The first reply screen is kept as a controller so it can be taken through pause, stop
        // and destroy after the back press.
        ActivityController<ReplyActivity> left = reply();
        left.get().inputBar.setText("Half a thought");
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // The draft is stored under the category and note id, and it may be written after destroy
        // returns, hence the wait.
        Settle.until(() -> DraftDao.getDraft(left.get(), "free", "101") != null);

        ReplyActivity again = reply().get();
        assertEquals("Half a thought", again.inputBar.getText());
        again.replyController.send();
        // Sending finishes the screen, and only then is the draft expected to be gone.
        Settle.until(again::isFinishing);
        Settle.until(() -> DraftDao.getDraft(again, "free", "101") == null);
        // A third screen opened after the send must start empty, which shows the draft was dropped
        // and not just hidden.
        assertEquals("", reply().get().inputBar.getText());
    }

    @Test
    public void staleLoginIsRenewedOnceWithStoredPassword() throws Exception {
        User user = login();
        // The stored password is what renewal signs in with, so it is set to the right one,
        // encrypted with the native key.
        user.setPassword(SerializationUtils.encryptWithNativeKey("secret1"));
        String stale = user.getCookie();
        // Logging out on the server leaves the user's cookie stale while it is still the one the
        // reply is sent with.
        UserConnector.logout(RuntimeEnvironment.getApplication(), user);
        ReplyActivity first = reply().get();
        first.inputBar.setText("After a long pause");
        first.replyController.send();
        Settle.until(first::isFinishing);
        // A different cookie after the send shows the session was renewed, and the new floor shows
        // the reply went through on the renewed session.
        assertFalse(stale.equals(user.getCookie()));
        assertEquals("After a long pause", lastFloor(first));

        // Renewal fails with a wrong stored password: the server's refusal is shown.
        UserConnector.logout(first, user);
        user.setPassword(SerializationUtils.encryptWithNativeKey("wrong"));
        ReplyActivity second = reply().get();
        second.inputBar.setText("Once more");
        second.replyController.send();
        // Waits for the server's refusal text as a toast; the screen stays open and the last floor
        // is still the first reply, so nothing was posted.
        Settle.until(() -> "您的账号验证登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertEquals("After a long pause", lastFloor(second));
    }

    @Test
    public void authorOnlyShowsAuthorFloorsAndIsKept() throws Exception {
        WebViewNoteActivity activity = open("free", 101);
        String all = awaitPage(activity, null);
        assertTrue(all.contains("Welcome!"));
        activity.findViewById(R.id.owner_only_button).performClick();
        // all is passed in as the page seen before the author-only button was pressed.
        String own = awaitPage(activity, all);
        assertTrue(own, own.contains("Glad to be here.") && !own.contains("Welcome!"));
        // A freshly opened screen still shows only the author's floors, so the choice outlives the
        // activity.
        String reopened = awaitPage(open("free", 101), null);
        assertTrue(reopened.contains("Glad to be here.") && !reopened.contains("Welcome!"));
    }

    @Test
    public void floorLikeAsksLoginThenCountsOnServer() throws Exception {
        WebViewNoteActivity activity = open("free", 101);
        awaitPage(activity, null);
        // handleUrl returns true for the like link; with nobody signed in, it starts the login
        // screen, whose intent is taken next.
        assertTrue(activity.pageController.handleUrl("ralvonex://agree?floorIndex=1&hotReply=0", activity.accountManager));
        Intent asked = shadowOf(activity).getNextStartedActivity();

        // The login screen, started for the result, hands the like back to the note.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        // Setting the calling activity makes the login screen act as one started for a result, so
        // it finishes with a result rather than starting anything else.
        shadowOf(login).setCallingActivity(activity.getComponentName());
        ((EditText) login.findViewById(R.id.login_name_edit)).setText("alice");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        Settle.until(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
        // The login result is fed back to the note screen by hand, which should then send the like
        // that was waiting.
        shadowOf(activity).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The like count is read from the server, so the wait shows the like was stored there, not
        // just drawn on the page.
        Settle.until(() -> floor(activity, 1).getUpCount() == 1);
    }

    @Test
    public void floorCopyAndReport() throws Exception {
        WebViewNoteActivity activity = open("free", 101);
        awaitPage(activity, null);
        activity.pageController.handleUrl("ralvonex://copyFloor?floorIndex=1", activity.accountManager);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The floor at index 1 is the one whose text is Welcome!, so the clipboard holds exactly
        // that text.
        assertEquals("Welcome!", clip.getText().toString());

        activity.pageController.handleUrl("ralvonex://reportFloor?floorIndex=1", activity.accountManager);
        Intent report = shadowOf(activity).getNextStartedActivity();
        // Reporting opens a web page whose URL names the note as artId and that floor's author.
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        Uri url = Uri.parse(report.getStringExtra("constant_webview_url"));
        assertEquals("101", url.getQueryParameter("artId"));
        assertEquals("bob", url.getQueryParameter("author"));
    }

    @Test
    public void displaySettingsReachThePage() throws Exception {
        WebViewNoteActivity activity = open("free", 101);
        awaitPage(activity, null);
        activity.findViewById(R.id.more_button).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.shareGrid);
        for (int i = 0; i < grid.getCount(); i++) {
            // Grid items are matched by key rather than by position, so a change in the more
            // menu's order does not break the test.
            if ("display_settings".equals(((MoreMenuItem) grid.getItemAtPosition(i)).getKey())) {
                grid.performItemClick(null, i, i);
            }
        }
        // After the item click, the latest dialog is the display settings dialog, and its views
        // are looked up on the window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Settle.run(100);

        dialog.findViewById(R.id.tv_big).performClick();
        assertEquals("javascript:changeFontSize('l')", shadowOf(activity.webView).getLastLoadedUrl());
        // The bigger size is both sent to the page as script and stored in the settings; the
        // medium click after it puts the size back.
        assertEquals(18, SettingsManager.getSettings(activity).getNoteFontSize());
        dialog.findViewById(R.id.tv_medium).performClick();

        // The switches are driven by a down and up touch pair from tap() rather than by
        // performClick; each pair flips night mode once, on and then off.
        tap(dialog.findViewById(R.id.switch_night));
        assertEquals("javascript:nightModeChange('skin-night')", shadowOf(activity.webView).getLastLoadedUrl());
        tap(dialog.findViewById(R.id.switch_night));
        assertEquals("javascript:nightModeChange('')", shadowOf(activity.webView).getLastLoadedUrl());

        // No pictures: the page reloads, and a picture it asks for gets the placeholder.
        tap(dialog.findViewById(R.id.switch_picture));
        // With pictures off, the page asks for a picture through the downloadImage link, and the
        // answer sent to the page names the placeholder image.
        activity.pageController.handleUrl("ralvonex://downloadImage?url=http://localhost:8090/v/upload/files/cat.png",
                activity.accountManager);
        Settle.until(() -> shadowOf(activity.webView).getLastLoadedUrl().contains("updatePic"));
        String asked = shadowOf(activity.webView).getLastLoadedUrl();
        // The second tap turns pictures back on; the script captured beforehand is what gets
        // checked.
        tap(dialog.findViewById(R.id.switch_picture));
        assertTrue(asked, asked.contains("updatePic") && asked.contains("default_notecontent_image"));
    }

    @Test
    public void noteListPassesASwipeToItsHelper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoteListView list = new NoteListView(activity);
        // A one-item array lets the anonymous helper record the swipe, since a captured local
        // can't be assigned.
        final boolean[] swiped = new boolean[1];
        list.setLeftRightGestureHelper(new SwipeGestureHelper(activity) {
            @Override
            public boolean onSwipeLeft(MotionEvent e1, MotionEvent e2, float x, float y) {
                return swiped[0] = true;
            }
        });
        // Three events over 40 ms move from x 400 to x 100 while y drifts only from 300 to 304, a
        // 300 px leftward swipe that should reach onSwipeLeft.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 250, 302, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 304, 0));
        assertTrue(swiped[0]);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Signs alice in on the server and stores her as the session user, so screens built afterwards
     * see her signed in; the returned user is the object whose cookie and password the tests
     * change.
     */
    private static User login() {
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        User user = (User) LoginService.login(any, "alice", "secret1", null, null, null).getData();
        UserSession.saveUser(new ConfigPreferences(any), user);
        return user;
    }

    /**
     * Starts the reply for note 101 of category free from a plain host activity and builds
     * ReplyActivity from the intent that was captured, returning the controller so callers can
     * drive its lifecycle.
     */
    private static ActivityController<ReplyActivity> reply() {
        Activity note = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startReplyForResult(note, new ForumModule("101", "free"), "free", "101");
        return Robolectric.buildActivity(ReplyActivity.class, shadowOf(note).getNextStartedActivity()).setup();
    }

    private static NoteContent floor(Activity context, int index) {
        List<Entity> floors = ((NoteContentList) ForumConnector.getNoteContent(context, "free", 101, 1, null, true)
                .getData()).getList();
        // Negative indexes count from the end: with three floors, -1 becomes 3 - 1 = 2, the last
        // floor.
        return (NoteContent) floors.get(index < 0 ? floors.size() + index : index);
    }

    /**
     * The content of the last floor on the server's first page of note 101.
     */
    private static String lastFloor(Activity context) {
        return floor(context, -1).getContent();
    }
}
