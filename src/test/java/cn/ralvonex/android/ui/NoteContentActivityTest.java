/*
 * Opens the long note screen the same way the long tab does and reads the seeded note 101 of
 * category free page by page. setUp seeds two floors per page before each test, so the note runs
 * past one page. The offline tests save the note as a download, either through the more sheet or
 * by queueing it before opening, then take the app offline and open the note again to read the
 * saved copy. awaitFloor and count read the controller's visible entities to see which page is
 * shown and how often a floor appears on it.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.NoteCommentAdapter;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.offline.OfflineDownloadHelper;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.util.EntityConverter;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Downloads;
import host.SeededServer;
import host.Settle;

/**
 * A long note read page by page in the long note screen, as the long tab opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteContentActivityTest {

    @Rule
    public final SeededServer server = new SeededServer();

    @Before
    public void setUp() throws Exception {
        // The seed must be loaded before open() builds the activity, since the first page is
        // fetched as soon as the screen is set up.
        server.seed(new ByteArrayInputStream("{\"settings\":{\"floorsPerPage\":2}}".getBytes("UTF-8")));
    }

    @Test
    public void longNoteOpensPageByPage() throws Exception {
        NoteContentActivity activity = open();
        awaitFloor(activity, 1, "Welcome!");
        activity.findViewById(R.id.button_next_page).performClick();
        // The next-page button changes the controller's page index; the wait needs both the index
        // 2 and the second floor's text.
        awaitFloor(activity, 2, "Glad to be here.");
    }

    @Test
    public void downloadedLongNoteIsReadAgainOffline() throws Exception {
        NoteContentActivity activity = open();
        awaitFloor(activity, 1, "Welcome!");
        // The more sheet's download item; on a mobile network (as here) the app asks first.
        activity.findViewById(R.id.button_more).performClick();
        activity.moreDialog.findViewById(R.id.menu_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The 6 passed here is the same type value the third test hands to findByTypeAndUrl, and
        // the note is named by its category and id.
        Downloads.complete(activity, 6, EntityConverter.buildNoteParams("free", 101));
        // the note cache would serve the page too: only the offline copy is left to read
        server.goOffline(activity);
        // A second activity is opened, so the page must come from what the download saved.
        awaitFloor(open(), 1, "Welcome!");
    }

    @Test
    public void pageReadOfANoteWaitingToDownloadIsReadAgainOffline() throws Exception {
        LongForumNote note = new LongForumNote();
        note.setCategoryId("free");
        note.setNoteId(101);
        DownloadBo download = EntityConverter.toDownloadBo(note);
        // A result above zero means the download was queued; opening the note afterwards should
        // store the page it reads for that download.
        assertTrue(OfflineDownloadHelper.tryAddDownload(RuntimeEnvironment.getApplication(), download, 0) > 0);
        NoteContentActivity activity = open();
        awaitFloor(activity, 1, "Welcome!");
        // the page read is kept in the store that reads it back
        Settle.until(() -> OfflineDownloadDao.loadNote(activity,
                OfflineDownloadDao.findByTypeAndUrl(activity, 6, download.getUrl()), 1) != null);
        server.goOffline(activity);
        awaitFloor(open(), 1, "Welcome!");
    }

    @Test
    public void floorWithMoreThanTenCommentsButNoneEmbeddedLoadsItsFirstCommentPage() throws Exception {
        NoteContentActivity activity = open();
        awaitFloor(activity, 1, "Welcome!");
        NoteContent floor = null;
        for (Entity entity : activity.noteController.getVisibleEntities()) {
            if (entity instanceof NoteContent && "Welcome!".equals(((NoteContent) entity).getContent())) {
                floor = (NoteContent) entity;
            }
        }
        // With no embedded comments but a count of 12, the floor looks like one whose comments
        // must be fetched, not shown from the floor itself.
        floor.setCommentList(null);
        floor.setCommentCount(12);
        TextView more = new TextView(activity);
        more.setId(R.id.btn_comment);
        more.setTag(floor);
        more.setTag(R.id.btn_comment, new NoteCommentAdapter(activity, null, 10, null, "101"));
        activity.adapter.onClick(more);
        // floor is reassigned in the loop, so it is not effectively final; this copy is what the
        // lambda below may capture.
        NoteContent expanded = floor;
        Settle.until(() -> expanded.getCommentList() != null && expanded.getCommentList().size() == 1);
    }

    /**
     * Builds a plain host activity, lets ActivityLauncher start the long note from it, and builds
     * the screen from the intent that was captured, so the test uses the launcher's own extras.
     */
    private static NoteContentActivity open() {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        LongForumNote note = new LongForumNote();
        note.setCategoryId("free");
        note.setNoteId(101);
        ActivityLauncher.startLongForumNote(tab, note);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        return Robolectric.buildActivity(NoteContentActivity.class, intent).setup().get();
    }

    /** Waits for the page to hold the floor, then checks that it holds it once. */
    private static void awaitFloor(NoteContentActivity activity, int page, String text) throws Exception {
        Settle.until(() -> activity.noteController.getCurrentPageIndex() == page && count(activity, text) > 0);
        // Waits a little longer after the floor shows up, so a load that comes in late and adds
        // the floor again is seen by the check of exactly one.
        Settle.run(500);
        assertEquals(1, count(activity, text));
    }

    /**
     * Counts visible floors whose content equals the text exactly; it returns 0 before the page
     * loads, which keeps the wait above going.
     */
    private static int count(NoteContentActivity activity, String text) {
        int count = 0;
        for (Entity entity : activity.noteController.getVisibleEntities()) {
            if (entity instanceof NoteContent && text.equals(((NoteContent) entity).getContent())) {
                count++;
            }
        }
        return count;
    }
}
