/*
 * Runs the compose screen against the seeded server with a logged-in user. A reply built by the
 * helper at the bottom is passed under the contant_data extra. Sending it must finish the screen
 * with RESULT_OK and hand back the typed text, and quoted content must be shown unchanged. With no
 * reply in the intent, the screen instead offers the module list from the static adapter and posts
 * a new note.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ForumModuleArrayAdapter;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.bo.BBSModuleBo;
import cn.ralvonex.bo.BBSReplyReceiver;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.User;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.user.LoginUserManager;
import host.SeededServer;
import host.Settle;

/**
 * The older compose screen (action COMPILE) replying to a post as a logged-in user, against the
 * stand-in server seeded from stubs/standin/server/seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueActivityTest {

    @Rule
    public final SeededServer server = new SeededServer();

    @Test
    public void replyToAPostIsSentAndHandedBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BBSReplyReceiver reply = replyAsAlice(context);
        Intent intent = new Intent(context, IssueActivity.class).putExtra("contant_data", reply);
        Activity issue = Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
        ((EditText) issue.findViewById(R.id.content)).setText("The one with the big battery.");
        // The loop alternates advancing the main looper by 50 ms with 20 ms of real sleep, so work
        // on other threads can finish and post back; it gives up after 200 rounds, at least 4 s of
        // real sleep.
        issue.findViewById(R.id.bttransmit).performClick();
        for (int round = 0; round < 200 && !issue.isFinishing(); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(issue.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(issue).getResultCode());
        // The result carries the exact typed text under forum_reply_note.
        assertEquals("The one with the big battery.", shadowOf(issue).getResultIntent().getStringExtra("forum_reply_note"));
    }

    @Test
    public void replyQuotingTheSamePictureTwiceOpensWithTheQuote() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BBSReplyReceiver reply = replyAsAlice(context);
        // The content repeats one picture tag; the edit box must show it character for character.
        String quote = "[imgstart]http://localhost:8090/p/a.jpg[imgend] again [imgstart]http://localhost:8090/p/a.jpg[imgend]";
        reply.setContent(quote);
        Intent intent = new Intent(context, IssueActivity.class).putExtra("contant_data", reply);
        Activity issue = Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
        assertEquals(quote, ((EditText) issue.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void newNoteWithoutAModulePostsToTheModuleChosenFromTheSharedList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only the login matters here; the returned reply is unused because a new note has no
        // reply target.
        replyAsAlice(context);
        BBSModuleBo board = new BBSModuleBo();
        board.setId("tech");
        board.setName("Gadgets");
        // arrayAdapter is a static field, so it is set before the activity is built and cleared in
        // finally, which keeps it from leaking into other tests.
        IssueActivity.arrayAdapter = new ForumModuleArrayAdapter(context, Collections.singletonList(board));
        try {
            Activity issue = Robolectric.buildActivity(IssueActivity.class, new Intent(context, IssueActivity.class)).setup().get();
            // With no reply in the intent the module spinner is shown, so the post goes to the
            // single board in the adapter.
            assertEquals(View.VISIBLE, issue.findViewById(R.id.module_spinner).getVisibility());
            ((EditText) issue.findViewById(R.id.notetitle)).setText("Tablets");
            ((EditText) issue.findViewById(R.id.content)).setText("Which tablet is light?");
            issue.findViewById(R.id.bttransmit).performClick();
            Settle.until(issue::isFinishing);
            assertEquals(issue.getString(R.string.issuesuccess), ShadowToast.getTextOfLatestToast());
        } finally {
            IssueActivity.arrayAdapter = null;
        }
    }

    /** Logs alice in and makes a reply to the Gadgets note 102. */
    private static BBSReplyReceiver replyAsAlice(Context context) {
        // Logs in through the real login call so later requests carry a session, then records the
        // user as the current login user.
        User alice = (User) LoginService.login(context, "alice", "secret1", null, null, null).getData();
        LoginUserManager.setLoginUser(new AndroidConfiguration(context), alice);
        ForumNote note = new ForumNote();
        note.setCategoryId("tech");
        note.setNoteId(102);
        BBSReplyReceiver reply = new BBSReplyReceiver();
        reply.setNoteEntity(note);
        return reply;
    }
}
