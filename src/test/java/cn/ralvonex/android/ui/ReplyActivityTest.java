/*
 * Drives a full reply round trip against the seeded server. A plain activity logs in, saves the
 * session and launches the reply screen, and the captured intent is used to build ReplyActivity. A
 * small JPEG is written to the cache directory and handed to the reply controller as a file URI.
 * The test polls until the image loader's disk cache holds that picture, then sends and waits for
 * the screen to finish. Finally the note's first page is fetched straight from the server, and
 * both its last floor and the rendered note page must reference the uploaded image.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.User;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.network.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.SeededServer;

/**
 * A reply with a picture, written in the reply screen as the note screen opens it: the picture is
 * uploaded and the reply posted, and the stand-in server then holds both.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {

    /**
     * JUnit sets this rule up around each test; the login, the reply and the note fetch below
     * depend on the server it provides.
     */
    @Rule
    public final SeededServer server = new SeededServer();

    @Test
    public void replyWithPictureReachesServer() throws Exception {
        Activity note = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast expects the login result's data to be a User, which is then stored in the app's
        // preferences as the current session.
        User user = (User) LoginService.login(note, "alice", "secret1", null, null, null).getData();
        UserSession.saveUser(new ConfigPreferences(note), user);
        ActivityLauncher.startReplyForResult(note, new ForumModule("101", "free"), "free", "101");
        // startReplyForResult only records an intent on the Robolectric shadow, so the reply
        // screen is built from the extras the launcher put there.
        Intent intent = shadowOf(note).getNextStartedActivity();
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();

        // The picture is 40 by 30 pixels, compressed as JPEG at quality 90; try-with-resources
        // closes the stream before the file is used.
        File picture = new File(reply.getCacheDir(), "reply.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String uri = "file://" + picture.getAbsolutePath();
        // onPicked takes a URI string, so the absolute path gets the file scheme prefix.
        reply.replyController.onPicked(uri);
        reply.inputBar.setText("A picture of the harbor");
        // Polls for up to 100 rounds, each advancing looper time by 50 ms and sleeping 20 ms, and
        // stops early once the disk cache has a file for this URI, so sending does not start
        // before the picture is ready.
        for (int round = 0; round < 100 && !ImageLoaderHelper.getImageLoader(reply).getDiskCache().get(uri).exists(); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        // Waits up to 200 rounds for the reply screen to finish, which the test treats as the post
        // being done.
        reply.replyController.send();
        for (int round = 0; round < 200 && !reply.isFinishing(); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Page 1 of note 101 in category free is read directly from the server, and its last entry
        // is taken as the newest floor.
        NoteContentList page = (NoteContentList) ForumConnector.getNoteContent(reply, "free", 101, 1, null, true).getData();
        List<Entity> floors = page.getList();
        String last = ((NoteContent) floors.get(floors.size() - 1)).getContent();
        assertTrue(last, last.contains("A picture of the harbor") && last.contains("[imgstart]"));
        // The note shows the picture itself.
        String url = last.replaceAll("(?s).*?\\[imgstart\\]([^;\\[]*).*", "$1");
        String shown = WebViewNoteActivityTest.awaitPage(WebViewNoteActivityTest.open("free", 101), null);
        assertTrue(shown, shown.contains("data-large=\"" + url + "\""));
    }
}
