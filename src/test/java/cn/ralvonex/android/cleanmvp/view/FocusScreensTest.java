/*
 * Starts MainActivity against the seeded server, finds the FOCUS tab's ChannelFragment by its
 * TabEnum tag and clears the recorded activity starts, then drives three screens reached from it.
 * Each test acts on views, calls Settle.run so background work finishes, and checks titles in the
 * current ViewPager page's list, the screens opened through recorded start intents, and state that
 * persists, such as the sort preference and the channel titles. open() turns the next recorded
 * start into a running activity, so it has to follow the click that caused that start.
 */
package cn.ralvonex.android.cleanmvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.ralvonex.android.MainActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ChannelItemBo;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.tab.TabEnum;
import cn.ralvonex.android.tab.TabPagerAdapter;
import cn.ralvonex.android.ui.ChannelManagerActivity;
import cn.ralvonex.android.ui.SearchActivity;
import cn.ralvonex.android.ui.WebViewNoteActivity;
import cn.ralvonex.android.util.CmsSectionPrefs;
import cn.ralvonex.android.widget.SearchBox;
import cn.ralvonex.bo.ForumNote;
import host.DeviceTabHost;
import host.SeededServer;
import host.Settle;

/**
 * The FOCUS tab's own screens, reached from MainActivity's start: the sort choice, the search
 * screen and the channel manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceTabHost.class, DeviceTabHost.DeviceTabSpec.class})
public class FocusScreensTest {

    @Rule
    public final SeededServer server = new SeededServer();
    private Application app;
    private MainActivity main;
    private ChannelFragment focus;

    @Before
    public void startOnFocus() throws Exception {
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Settle.run(3000);
        // The fragment is looked up by the tag TabEnum.FOCUS.toString().
        focus = (ChannelFragment) main.getSupportFragmentManager().findFragmentByTag(TabEnum.FOCUS.toString());
        // Dropping the starts MainActivity made while starting means getNextStartedActivity in
        // each test returns only what the test's own clicks open.
        shadowOf(app).clearNextStartedActivities();
    }

    // Takes the pager's current index, gets that page from the adapter with getItem, and returns
    // the ListView inside its PullToRefreshListView.
    private ListView shownList() {
        ViewPager pager = (ViewPager) focus.getView().findViewById(R.id.pager);
        TabListFragment page = (TabListFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.listView.getRefreshableView();
    }

    // Data rows come after any header views, so the first note sits at index
    // getHeaderViewsCount(); with one header that is index 1.
    private String firstShownTitle() {
        ListView list = shownList();
        return ((ForumNote) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle();
    }

    // Pops the next recorded start, checks that it targets screen, and builds that activity from
    // the same intent so its extras reach it.
    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().visible().get();
        Settle.run(2000);
        return activity;
    }

    @Test
    public void sortChoiceReloadsTheChannelAndIsKept() throws Exception {
        assertEquals("Which phone to buy", firstShownTitle());
        // The right button opens sortPopup; choosing the item at position 1 reloads the channel,
        // which changes the first title, and stores 1 as the section value for the selected
        // channel.
        focus.getView().findViewById(R.id.right_image_button).performClick();
        ListView choices = (ListView) focus.sortPopup.getContentView().findViewById(R.id.list);
        shadowOf(choices).performItemClick(1);
        Settle.run(2000);
        assertEquals("Travel notes from the harbor", firstShownTitle());
        assertEquals(1, CmsSectionPrefs.getCmsSectionValue(main, focus.selectedChannelId));

        // Clicking the first data row opens the note screen.
        shadowOf(shownList()).performItemClick(shownList().getHeaderViewsCount());
        assertEquals(WebViewNoteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchShowsHotWordsFindsNotesAndKeepsHistory() throws Exception {
        focus.getView().findViewById(R.id.left_image_button).performClick();
        SearchActivity search = open(SearchActivity.class);
        List<String> hot = new ArrayList<String>();
        // This texts, unlike StartPathTest's, ignores visibility and does not look inside a
        // TextView, since the TextView branch comes before the ViewGroup branch.
        texts(search.findViewById(R.id.hot_words_container), hot);
        assertTrue(hot.toString(), hot.contains("Which phone to buy"));

        EditText edit = ((SearchBox) search.findViewById(R.id.search_box)).getEditText();
        edit.setText("harbor");
        // IME_ACTION_SEARCH acts as the keyboard's search key on the box's EditText.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Settle.run(2000);
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.result_list)).getRefreshableView();
        int row = results.getHeaderViewsCount();
        assertEquals("Travel notes from the harbor", ((ForumNote) results.getItemAtPosition(row)).getTitle());
        // The first history entry is the query just searched.
        assertEquals("harbor", ((ListView) search.findViewById(R.id.lv_search_history)).getAdapter().getItem(0));

        shadowOf(results).performItemClick(row);
        // A result click puts the ForumNote into "constant_entity"; 103 is the note id the harbor
        // note carries in the server's data.
        assertEquals(103, ((ForumNote) shadowOf(app).getNextStartedActivity().getSerializableExtra("constant_entity")).getNoteId());
    }

    @Test
    public void channelManagerAddsAndReordersChannelsThatFocusThenShows() throws Exception {
        // add_layout on the main screen opens the channel manager.
        main.findViewById(R.id.add_layout).performClick();
        ChannelManagerActivity manager = open(ChannelManagerActivity.class);
        GridView others = (GridView) manager.findViewById(R.id.other_grid);
        assertEquals("Harbor City", ((ChannelItemBo) others.getAdapter().getItem(0)).getTitle());
        // Clicking Harbor City, the first other channel, moves it into the user's own channels,
        // where it ends up last in the final check.
        shadowOf(others).performItemClick(0);
        Settle.run(1500);

        // drag Gadgets onto Free Talk's cell
        GridView mine = (GridView) manager.findViewById(R.id.mydrag_grid);
        // The children at index 2 and 1 are the Gadgets and Free Talk cells.
        View from = mine.getChildAt(2);
        View to = mine.getChildAt(1);
        mine.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, from));
        // Settle.run lets a second pass with the finger still down, so a long press can start the
        // drag before the move.
        Settle.run(1000); // long press
        mine.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, to));
        Settle.run(1000);
        mine.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, to));
        Settle.run(500);
        // Back finishes the manager, and Settle.run(2000) lets focus take in the new order:
        // Gadgets now comes before Free Talk, and Harbor City is appended.
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(manager.isFinishing());
        Settle.run(2000);
        assertEquals("[Focus, Gadgets, Free Talk, Harbor City]", Arrays.toString(focus.tabTitles));
    }

    // Aims at the cell's center in the grid's coordinates, since getLeft and getTop are relative
    // to the parent; down time, event time and meta state are all 0.
    private static MotionEvent touch(int action, View cell) {
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
