/*
 * Builds a DynamicListLayout by hand with the header ids PullRefreshListController looks up and a
 * 40-row list, then joins the controller to it. Drags from the Touch helper act on the whole
 * layout, and a second of looper time after each drag lets the opening and closing settle. The
 * callbacks log to calls, so each test can check which loads ran and how often.
 */
package cn.ralvonex.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.quadeno.listview.DynamicListLayout;
import net.quadeno.listview.DynamicListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvonex.android.R;
import host.Touch;

/**
 * A DynamicListLayout list joined to its PullRefreshListController: a top pull past the header
 * starts a refresh that finishRefreshing ends, a bottom pull on a "next page" footer loads the
 * next page, and a short pull does neither.
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshListControllerTest {

    private DynamicListLayout layout;
    private DynamicListView list;
    private PullRefreshListController controller;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new DynamicListLayout(activity);
        LinearLayout header = new LinearLayout(activity);
        header.setId(R.id.top_handler);
        // The header is at least 60 pixels tall; the pulls below are longer or shorter than that.
        header.setMinimumHeight(60);
        ImageView arrow = new ImageView(activity);
        arrow.setId(R.id.arrow);
        header.addView(arrow, 40, 40);
        TextView status = new TextView(activity);
        status.setId(R.id.refresh_status);
        header.addView(status);
        ProgressBar progress = new ProgressBar(activity);
        progress.setId(R.id.progressbar);
        // The bar starts hidden, so seeing it visible later shows the controller turned it on.
        progress.setVisibility(View.GONE);
        header.addView(progress, 40, 40);
        layout.addView(header);
        list = new DynamicListView(activity);
        list.setId(R.id.list);
        layout.addView(list);

        controller = new PullRefreshListController(activity, layout);
        // Each callback appends the label the assertions expect and returns true; the calls list
        // then shows which loads ran and how many times.
        controller.setLoadMoreCallback(new ScrollPosition() {
            @Override
            public boolean isAtTop() {
                calls.add("next page");
                return true;
            }

            @Override
            public boolean isAtBottom() {
                calls.add("refresh");
                return true;
            }
        });
        List<String> rows = new ArrayList<String>();
        // Forty rows give a list long enough to have a distinct bottom for the next-page pull.
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(layout);
        // Lays out the views before any drag so they have sizes and positions to act on.
        Touch.layout(layout);
    }

    private void drag(float fromY, float toY) {
        Touch.drag(layout, fromY, toY);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void topPullRefreshesAndHoldsTheHeaderUntilFinished() {
        // A 400-pixel downward pull, far past the 60-pixel header.
        drag(100, 500);
        assertEquals("[refresh]", calls.toString());
        assertTrue(controller.loading);
        assertEquals(View.VISIBLE, controller.progressBar.getVisibility());
        // While loading, the header stays open.
        assertFalse(layout.isClosed());

        // A second pull while loading starts nothing.
        drag(100, 500);
        assertEquals("[refresh]", calls.toString());

        // Ending the refresh clears loading; the idle then lets the layout close.
        controller.finishRefreshing();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(controller.loading);
        assertTrue(layout.isClosed());
    }

    @Test
    public void bottomPullOnNextPageFooterLoadsTheNextPage() {
        // The footer starts in mode 3; after the loading pull it is in mode 2.
        controller.setFooterMode(3);
        // The last row; the footer after it takes no selection.
        list.setSelection(list.getCount() - 2);
        // Lays out again so the new selection is in place before the upward drag.
        Touch.layout(layout);
        drag(500, 100);
        assertEquals("[next page]", calls.toString());
        assertEquals(2, controller.footerMode);
    }

    @Test
    public void shortPullClosesWithoutLoading() {
        // A 50-pixel pull, under the header's 60-pixel minimum height, so nothing loads and the
        // layout closes again.
        drag(100, 150);
        assertTrue(calls.isEmpty());
        assertFalse(controller.loading);
        assertTrue(layout.isClosed());
    }
}
