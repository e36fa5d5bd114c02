/*
 * Wraps a three-row ListView in SwipeRefreshAndLoadLayout and drags it up by 400 pixels with
 * host.Touch. In BOTH mode the drag calls onLoadMore and the layout shows its spinner; in
 * PULL_FROM_START it calls nothing. The results are checked right after the drag, without idling
 * the looper.
 */
package cn.ralvonex.android.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Touch;

/**
 * Swiping up at the end of the content loads more and shows the spinner; a layout that pulls only
 * from the start ignores it.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshAndLoadLayoutTest {

    private SwipeRefreshAndLoadLayout layout;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SwipeRefreshAndLoadLayout(activity);
        ListView list = new ListView(activity);
        List<String> rows = new ArrayList<String>();
        // Three rows keep the list short, so the upward drag starts at the end of the content.
        for (int i = 0; i < 3; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        layout.addView(list);
        // onRefresh and onLoadMore are recorded as "refresh" and "more", so a drag in the wrong
        // direction would show up in calls.
        layout.setOnRefreshListener(new SwipeRefreshAndLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        activity.setContentView(layout);
        Touch.layout(layout);
    }

    @Test
    public void swipeUpAtTheEndLoadsMore() {
        layout.setMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
        // A drag from 600 to 200 moves up; isRefreshing is also true for a load more.
        Touch.drag(layout, 600, 200);
        assertEquals("[more]", calls.toString());
        assertTrue(layout.isRefreshing());
    }

    @Test
    public void pullFromStartOnlyIgnoresSwipeUp() {
        layout.setMode(SwipeRefreshAndLoadLayout.Mode.PULL_FROM_START);
        Touch.drag(layout, 600, 200);
        assertTrue(calls.isEmpty());
    }
}
