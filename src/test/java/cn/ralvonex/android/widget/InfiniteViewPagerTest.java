/*
 * Builds InfiniteViewPager on a LoopPagerAdapter of three pages. It checks the wrap from the last
 * page to the first, and the jump from an outer copy back to a middle one, with listeners seeing
 * real positions. A second test checks that a view removed before notifyDataSetChanged is handed
 * back as convertView afterwards.
 */
package cn.ralvonex.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The banner pager loops over five copies of its pages: it reports real page numbers, turns from
 * the last page to the first, and from an outer copy jumps back into the middle ones.
 */
@RunWith(RobolectricTestRunner.class)
public class InfiniteViewPagerTest {

    @Test
    public void loopsOverItsPagesAndReportsRealPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfiniteViewPager pager = new InfiniteViewPager(activity);
        final List<Integer> selected = new ArrayList<Integer>();
        // Three pages in five copies give fake positions 0 to 14; fake position p shows page p %
        // 3.
        pager.setAdapter(new LoopPagerAdapter() {
            @Override
            public int getPageCount() {
                return 3;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                TextView view = new TextView(container.getContext());
                view.setText("page " + position);
                return view;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        activity.setContentView(pager);

        assertEquals(0, pager.getCurrentItem());
        // Without smooth scrolling the pager sits on real page 2, the last one.
        pager.setCurrentItem(2, false);
        // Moving on from the last page wraps to page 0 instead of stopping.
        pager.showNextPage();
        assertEquals(0, pager.getCurrentItem());

        // The last copy is left for the same page in a middle copy once the jump is due.
        pager.setFakeCurrentItem(13, false);
        // The jump back is posted, so a second of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Fake 4 is page 1 of the second copy (3 + 1), the same page inside the middle copies.
        assertEquals(4, pager.getFakeCurrentItem());
        assertEquals(1, pager.getCurrentItem());
        // The listener is told 1, the real page, not a fake position.
        assertEquals(Integer.valueOf(1), selected.get(selected.size() - 1));
    }

    @Test
    public void aPageLeftBeforeARefreshIsReusedAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopPagerAdapter adapter = new LoopPagerAdapter() {
            @Override
            public int getPageCount() {
                return 3;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                // Returning convertView when one is given makes the same TextView come back if the
                // adapter recycles it.
                return convertView != null ? convertView : new TextView(container.getContext());
            }
        };
        FrameLayout container = new FrameLayout(activity);
        Object page = adapter.instantiateItem(container, 0);
        adapter.destroyItem(container, 0, page);
        adapter.notifyDataSetChanged();
        // Position 1 gets the view destroyed at position 0, so recycled views survive a refresh
        // and are not tied to one position.
        assertSame(page, adapter.instantiateItem(container, 1));
    }
}
