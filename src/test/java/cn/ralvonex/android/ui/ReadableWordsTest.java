/*
 * Renders screens with native graphics under Robolectric and checks that the text shown is
 * readable and fits. assertReadable asks Contrast for a ratio and needs at least 3;
 * assertAllReadable applies it to every shown, non-empty TextView under a view; assertWhole needs
 * one line that fits inside the paddings. The tests cover the app list, the year list, the share
 * dialog, the care tabs and the follow button, the book tab buttons, the download row's Open
 * button, and the option group titles, several of them at a fixed 360 by 640 dp xhdpi screen.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.tab.BookTabActivity;
import cn.ralvonex.android.view.RalvonexButton;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.ShareSinaDialog;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.sso.share.ShareClientFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import host.Contrast;
import host.Downloads;
import host.SeededServer;
import host.Settle;

/** Words that a screen shows stand out from what is drawn behind them, and fit their controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadableWordsTest {
    /**
     * JUnit applies this rule around each test; screens such as the app list and the channel info
     * read from this server.
     */
    @Rule
    public final SeededServer server = new SeededServer();

    private static void assertReadable(TextView text) {
        double ratio = Contrast.of(text);
        // The message puts the text and its ratio together, so a failure names the words that fell
        // short.
        assertTrue(text.getText() + " stands out only " + ratio, ratio >= 3);
    }

    /** Each shown text under the view with words in it. */
    private static void assertAllReadable(View view) {
        // Hidden and empty texts are skipped, since nothing is drawn for them; views that are not
        // text still have their children checked.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            assertReadable((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertAllReadable(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The text lies on one line inside the control, between its paddings. */
    private static void assertWhole(TextView text) {
        // Width and height are both compared with the inner box: with a width of 200 and paddings
        // of 16 on each side, the text must measure at most 168.
        assertEquals(text.getText().toString(), 1, text.getLayout().getLineCount());
        assertTrue(text.getText() + " cut off",
                text.getPaint().measureText(text.getText().toString()) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight()
                && text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
    }

    @Test
    public void appRowsAndYearTabsReadOnTheirBackgrounds() throws Exception {
        RalvonexAppActivity apps = Robolectric.buildActivity(RalvonexAppActivity.class).setup().get();
        ListView list = (ListView) apps.findViewById(R.id.tianyaapp_list);
        Settle.until(() -> list.getChildCount() > 0);
        // Only the first app row is checked, once the list has built one.
        assertAllReadable(list.getChildAt(0));

        ClassicActivity classic = Robolectric.buildActivity(ClassicActivity.class).setup().get();
        ViewGroup years = (ViewGroup) classic.findViewById(R.id.year_list);
        assertTrue(years.getChildCount() > 1);
        assertAllReadable(years);
    }

    @Test
    public void weiboDialogShowsTheWordsToShareAndItsButtons() {
        ShareContent note = new ShareContent(null, "Harbor", "At dawn", "http://localhost:8090/v/page/note", null);
        Activity activity = Robolectric.buildActivity(RalvonexAppActivity.class).setup().get();
        // The dialog is built straight from a share handler and sample content, then idled so its
        // window is laid out before it is checked.
        Dialog dialog = new ShareSinaDialog(activity, ShareClientFactory.getInstance().createHandler(activity, 3), note);
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertAllReadable(dialog.getWindow().getDecorView());
    }

    @Test
    public void careTabsAndFollowReadWhole() throws Exception {
        CareManagerActivity manager = Robolectric.buildActivity(CareManagerActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) manager.findViewById(R.id.tabscrollview)).getChildAt(0);
        assertEquals(12, tabs.getChildCount());
        int screen = manager.getWindow().getDecorView().getWidth();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            int[] at = new int[2];
            tab.getLocationInWindow(at);
            // Every tab must lie wholly within the window's width, and also fit and read well
            // inside itself.
            assertTrue(at[0] >= 0 && at[0] + tab.getWidth() <= screen);
            assertWhole(tab);
            assertReadable(tab);
        }

        CareChannelInfoActivity channel = Robolectric.buildActivity(CareChannelInfoActivity.class,
                new Intent().putExtra("care_channel_id", "7")).setup().get();
        TextView name = (TextView) channel.findViewById(R.id.name);
        // The channel name comes from the server, so the check waits until it is filled in.
        Settle.until(() -> name.getText().length() > 0);
        ShadowLooper.idleMainLooper();
        assertReadable(name);
        TextView follow = ((UpbarView) channel.findViewById(R.id.upbar)).getRightTextButton();
        assertEquals("Follow", follow.getText().toString());
        assertWhole(follow);
        // Following changes the button's text, so the new text is checked for fit and contrast
        // again.
        follow.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Added", follow.getText().toString());
        assertWhole(follow);
        assertReadable(follow);
        TextView count = (TextView) channel.findViewById(R.id.follow_count);
        // The follow count is read back from the server's answer, so this waits until the text
        // shows one follower.
        Settle.until(() -> "1人订阅".equals(count.getText().toString()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bookTabButtonsReadWhole() {
        ViewGroup buttons = (ViewGroup) Robolectric.buildActivity(BookTabActivity.class).setup().get().findViewById(R.id.LinearLayoutButton);
        assertEquals(5, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            assertWhole(((RalvonexButton) buttons.getChildAt(i)).getButton());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void finishedDownloadsOpenReadsOnItsDarkButton() throws Exception {
        // The helper from ColumnContentActivityTest is run first so that the downloads tab has a
        // finished row to show.
        ColumnContentActivityTest.downloadFromHistory(Robolectric.buildActivity(Activity.class).setup().get());

        HistoryActivity downloads = Robolectric.buildActivity(HistoryActivity.class,
                new Intent().putExtra("isshowdownloadtab", true)).setup().visible().get();
        ListView rows = (ListView) downloads.pages.get("tab_download").getView().findViewById(R.id.history_list_panel);
        Settle.until(() -> rows.getChildCount() > 0);
        TextView open = (TextView) rows.getChildAt(0).findViewById(R.id.buttonact);
        assertEquals("Open", open.getText().toString());
        // The button is disabled here, and its text must still read on the dark button.
        assertFalse(open.isEnabled());
        assertEquals("Open is drawn see-through", 0xFF, Color.alpha(open.getCurrentTextColor())); // Contrast reads the colour without its alpha
        assertReadable(open);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void optionGroupTitlesReadOnTheirBlack() {
        OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
        ListView list = (ListView) options.findViewById(R.id.listview);
        int groups = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Group rows are found by a view id equal to the optiongroupitem layout id; a fresh
            // view is built for each position only to read that id.
            if (list.getAdapter().getView(i, null, list).getId() == R.layout.optiongroupitem) {
                list.setSelection(i);
                ShadowLooper.idleMainLooper();
                // setSelection brings the group row on screen, and the child index is its position
                // minus the first visible position.
                assertReadable((TextView) list.getChildAt(i - list.getFirstVisiblePosition()));
                groups++;
            }
        }
        // Exactly four group titles must be found and checked.
        assertEquals(4, groups);
    }
}
