/*
 * Builds a PullToRefreshListView with 40 rows inside a plain Activity, records the listener's
 * calls as "down" and "up", drags it with host.Touch, and then advances the main looper by a
 * second so animations and posted work finish. The tests cover a full pull down, a pull up that
 * counts only at the end of the list, a short pull that springs back, and PULL_FROM_START mode
 * refusing the pull up.
 */
package cn.ralvonex.android.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Touch;

/**
 * A list pulled down at its top refreshes, pulled up at its end loads more, and a short pull
 * springs back without a call.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView list;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity);
        List<String> rows = new ArrayList<String>();
        // Forty rows are more than fit on screen, so at first the list is not at its end and an
        // upward drag only scrolls it.
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnRefreshListener(new PullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                calls.add("up");
            }
        });
        activity.setContentView(list);
        // Lays the list out so the drags land on measured views.
        Touch.layout(list);
    }

    private void drag(float fromY, float toY) {
        Touch.drag(list, fromY, toY);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void pullDownRefreshesAndCompletes() {
        // A 400-pixel drag down from the top passes the refresh threshold; the 60-pixel drag in
        // shortPullSpringsBackWithoutRefreshing does not.
        drag(100, 500);
        assertEquals("[down]", calls.toString());
        assertTrue(list.isRefreshing());

        list.onRefreshComplete();
        // Idling lets the reset animation run, so the state returns to RESET and the scroll goes
        // back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(PullToRefreshBase.State.RESET, list.getState());
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void pullUpAtTheEndLoadsMore() {
        // Not at the end yet: an upward drag only scrolls the list.
        drag(500, 100);
        assertTrue(calls.isEmpty());

        // Selecting the last row and laying out again puts the list at its end, so the same upward
        // drag now calls onPullUpToRefresh.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        Touch.layout(list);
        drag(500, 100);
        assertEquals("[up]", calls.toString());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getCurrentMode());
        // onLoadMoreComplete clears refreshing without the looper being idled.
        list.onLoadMoreComplete();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void shortPullSpringsBackWithoutRefreshing() {
        drag(100, 160);
        assertTrue(calls.isEmpty());
        assertEquals(PullToRefreshBase.State.RESET, list.getState());
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void pullFromStartModeIgnoresPullUp() {
        // Same end position as in pullUpAtTheEndLoadsMore, but with the mode limited to the start
        // the pull up makes no call.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        Touch.layout(list);
        drag(500, 100);
        assertTrue(calls.isEmpty());
    }
}
