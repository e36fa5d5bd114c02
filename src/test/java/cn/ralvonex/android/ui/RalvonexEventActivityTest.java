package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.SeededServer;
import host.Settle;

/**
 * The events screen pages by year: it moves on to the newest year the timeline holds, shows that
 * year's notes, and an earlier year's page holds only its own.
 */
@RunWith(RobolectricTestRunner.class)
public class RalvonexEventActivityTest {
    @Rule
    public final SeededServer server = new SeededServer();

    /** The notes shown on the page of the given year, or -1 while that page is not built. */
    private static int notesOfYear(RalvonexEventActivity activity, int year) {
        View page = activity.findViewById(R.id.pages).findViewWithTag(year);
        if (page == null) {
            return -1;
        }
        ListView list = (ListView) ((PullToRefreshListView) page.findViewById(R.id.data_list)).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void pagesEventsByYear() throws Exception {
        final RalvonexEventActivity activity = Robolectric.buildActivity(RalvonexEventActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pages);
        // The seed's notes are all of 2026, so the screen moves on from 2014 to 2026.
        Settle.until(() -> notesOfYear(activity, 2026) > 0);
        assertEquals(2026, activity.currentYear);
        assertEquals(3, notesOfYear(activity, 2026));
        assertEquals(2026 - 1999 + 1, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        Settle.until(() -> notesOfYear(activity, 2025) == 0);
        assertEquals(0, notesOfYear(activity, 2025));
    }
}
