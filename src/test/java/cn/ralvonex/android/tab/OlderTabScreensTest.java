/*
 * Builds each older tab activity directly and waits in openFirstRow until its list has filled from
 * the seeded server. It then taps the first row and checks which content activity starts. All
 * three tests share openFirstRow, which also checks that the tapped note is the one passed in the
 * "constant_entity" extra.
 */
package cn.ralvonex.android.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvonex.android.R;
import cn.ralvonex.android.ui.ColumnContentActivity;
import cn.ralvonex.android.ui.NoteContentActivity;
import cn.ralvonex.android.ui.WebViewNoteActivity;
import cn.ralvonex.bo.CommonNoteBase;
import host.SeededServer;

/**
 * The older hot, column and long tab screens, each started through its manifest entry against the
 * stand-in server seeded from stubs/standin/server/seed.json: each shows its list from the server
 * and a tapped row opens the article.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTabScreensTest {

    @Rule
    public final SeededServer server = new SeededServer();

    @Test
    public void hotTabListsTheCityNotesAndOpensOne() throws Exception {
        Activity hot = Robolectric.buildActivity(HotTabActivity.class).setup().get();
        Intent opened = openFirstRow(hot, (ListView) hot.findViewById(R.id.list), "Travel notes from the harbor");
        assertEquals(WebViewNoteActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void columnTabListsTheColumnsAndOpensOne() throws Exception {
        Activity column = Robolectric.buildActivity(ColumnTabActivity.class).setup().get();
        Intent opened = openFirstRow(column, (ListView) column.findViewById(R.id.list), "Travel notes from the harbor");
        assertEquals(ColumnContentActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void longTabListsTheLongArticlesAndOpensOne() throws Exception {
        LongTabActivity longTab = Robolectric.buildActivity(LongTabActivity.class).setup().get();
        // The long tab keeps its pages in tabPages keyed by name. The list lives inside the page
        // registered as "All", not in the activity's own layout.
        ListView list = (ListView) ((TabPage) longTab.tabPages.get("All")).getView().findViewById(R.id.list);
        Intent opened = openFirstRow(longTab, list, "Travel notes from the harbor");
        assertEquals(NoteContentActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Waits for the first row to come from the server, taps it and returns the screen it opened. */
    private static Intent openFirstRow(Activity activity, ListView list, String title) throws Exception {
        // Polls for up to 200 rounds. Each round advances the main looper 50 ms and sleeps 20 ms
        // of real time so background threads can deliver, about 200 × 70 ms = 14 s at most. If no
        // note ever arrives, the lines below fail rather than the loop.
        for (int round = 0; round < 200 && !(list.getItemAtPosition(0) instanceof CommonNoteBase); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        CommonNoteBase first = (CommonNoteBase) list.getItemAtPosition(0);
        assertEquals(title, first.getTitle());
        // performItemClick needs a row view, so a fresh one is built from the adapter for position
        // 0 instead of relying on a laid-out child.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The comparison uses equals, so the extra must equal the list's item, not just share its
        // title.
        assertEquals(first, opened.getSerializableExtra("constant_entity"));
        return opened;
    }
}
