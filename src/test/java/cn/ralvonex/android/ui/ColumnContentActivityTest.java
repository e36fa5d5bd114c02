/*
 * Seeds ten extra notes before each test, then opens the server's first column: ColumnConnector
 * fetches the list, ActivityLauncher.startColumn starts the intent, and that intent builds
 * ColumnContentActivity. The tests check the first page of the column's other articles and that
 * the list loads a further page, either through canLoadMore or through a drag on a laid-out
 * screen. downloadFromHistory follows the same path to put the column into history and download
 * it. The offline test then needs the column's text to come from the downloaded copy.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.ColumnList;
import cn.ralvonex.http.ColumnConnector;
import cn.ralvonex.util.EntityConverter;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Downloads;
import host.SeededServer;
import host.Settle;
import host.Touch;

/**
 * A column article opened from the column list as the column tab opens it; the list of the
 * column's other articles pages on, ten at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnContentActivityTest {

    @Rule
    public final SeededServer server = new SeededServer();

    @Before
    public void setUp() throws Exception {
        // Builds a JSON document of ten notes with ids 201 to 210 and titles "Day 1" to "Day 10",
        // each with one floor. They are added to what the rule seeds, giving the list more than
        // one page to show.
        StringBuilder notes = new StringBuilder("{\"notes\":[");
        for (int i = 1; i <= 10; i++) {
            notes.append(i > 1 ? "," : "").append("{\"id\":").append(200 + i).append(",\"categoryId\":\"free\",\"title\":\"Day ")
                    .append(i).append("\",\"authorId\":1,\"time\":\"2026-11-").append(10 + i)
                    .append(" 09:00:00\",\"floors\":[{\"content\":\"At sea.\"}]}");
        }
        // Encoded as UTF-8 bytes because seed reads a stream.
        server.seed(new ByteArrayInputStream(notes.append("]}").toString().getBytes("UTF-8")));
    }

    @Test
    public void columnArticleOpensAndPagesOn() throws Exception {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        ColumnList columns = (ColumnList) ColumnConnector.getColumnList(tab, 1, 20).getData();
        ActivityLauncher.startColumn(tab, (Column) columns.getEntityList().get(0));
        Intent intent = shadowOf(tab).getNextStartedActivity();
        final ColumnContentActivity activity = Robolectric.buildActivity(ColumnContentActivity.class, intent).setup().get();

        // The adapter fills in the background, so the test waits for rows before reading anything.
        Settle.until(() -> activity.adapter.getCount() > 0);
        String text = ((TextView) activity.findViewById(R.id.notes_column_edittext)).getText().toString();
        assertTrue(text, text.contains("oldharbor")); // ColumnInfo drops spaces
        // With this seed the first page yields 9 entries, and one more load raises the count to
        // 11.
        assertEquals(9, activity.adapter.getCount());

        activity.canLoadMore(); // the pull at the foot of the list
        Settle.until(() -> activity.adapter.getCount() > 9);
        assertEquals(11, activity.adapter.getCount());
    }

    @Test
    public void pullAtTheFootOfAShortArticlePagesOn() throws Exception {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        ColumnList columns = (ColumnList) ColumnConnector.getColumnList(tab, 1, 20).getData();
        ActivityLauncher.startColumn(tab, (Column) columns.getEntityList().get(0));
        final ColumnContentActivity activity = Robolectric.buildActivity(ColumnContentActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        Settle.until(() -> activity.adapter.getCount() > 0);
        // Measuring and laying out at 480 by 2400 gives the views real sizes, which the drag needs
        // in order to land inside them.
        View root = activity.findViewById(R.id.layout_notes_list_root);
        // A tall screen, which the whole article fits, so its foot is in sight from the start.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        // Both positions passed to Touch.drag lie inside the 2400-high root. The wait below then
        // requires that the drag loaded a further page.
        Touch.drag(root, 2000, 1600);
        Settle.until(() -> activity.adapter.getCount() > 9);
    }

    @Test
    public void columnDownloadedFromHistoryIsReadAgainOffline() throws Exception {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        Column column = downloadFromHistory(tab);
        // The download happens while online, and only then is the server taken offline, so the
        // text below must come from the stored copy.
        server.goOffline(tab);
        ActivityLauncher.startColumn(tab, column);
        ColumnContentActivity activity = Robolectric.buildActivity(ColumnContentActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        Settle.until(() -> activity.adapter.getCount() > 0);
        String text = ((TextView) activity.findViewById(R.id.notes_column_edittext)).getText().toString();
        assertTrue(text, text.contains("oldharbor"));
    }

    /**
     * Opens the server's first column from tab (the history keeps it), downloads it from its history
     * row as a user does, and returns it once the download has completed.
     */
    static Column downloadFromHistory(Activity tab) throws Exception {
        Column column = (Column) ((ColumnList) ColumnConnector.getColumnList(tab, 1, 20).getData()).getEntityList().get(0);
        ActivityLauncher.startColumn(tab, column);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The history screen keeps its pages keyed by name. After the single open above,
        // "tab_history" is expected to show exactly one row.
        HistoryListPage page = history.pages.get("tab_history");
        Settle.until(() -> page.getAdapter().getCount() == 1);
        ListView list = (ListView) page.getView().findViewById(R.id.history_list_panel);
        page.getAdapter().getView(0, null, list).findViewById(R.id.buttonact).performClick(); // the row's Download
        // The confirming alert appears only after the main looper runs, so the looper is idled
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download is completed for the history screen with the parameters EntityConverter
        // builds from the column, so the method returns only once the column has been stored.
        Downloads.complete(history, 5, EntityConverter.buildParams(column));
        return column;
    }
}
