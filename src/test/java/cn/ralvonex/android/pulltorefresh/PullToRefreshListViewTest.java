package cn.ralvonex.android.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
        layout();
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        float step = (toY - fromY) / 10;
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + step * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void pullDownRefreshesAndCompletes() {
        drag(100, 500);
        assertEquals("[down]", calls.toString());
        assertTrue(list.isRefreshing());

        list.onRefreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(PullToRefreshBase.State.RESET, list.getState());
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void pullUpAtTheEndLoadsMore() {
        // Not at the end yet: an upward drag only scrolls the list.
        drag(500, 100);
        assertTrue(calls.isEmpty());

        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        layout();
        drag(500, 100);
        assertEquals("[up]", calls.toString());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getCurrentMode());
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
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        layout();
        drag(500, 100);
        assertTrue(calls.isEmpty());
    }
}
