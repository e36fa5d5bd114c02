/*
 * Follows and unfollows a care channel from three places: its article page, the care manager's
 * rows and the channel's own page. Results are read back from the server through followers and
 * myChannels. logIn sets a logged-in user directly through LoginService, not through the screens,
 * while the guest test logs in midway through LoginActivity and then finds its earlier follow
 * under the account. Each screen loads in the background, so every step waits with Settle.until
 * for the list or count it needs. The offline test checks that the follow button still reads
 * Follow when the channel never loaded.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.cms.CareConnector;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.config.impl.RalvonexUserConfigurationImpl;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.bo.CareInfoForumNote;
import cn.ralvonex.bo.CareListInfoBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.user.LoginUserManager;
import host.SeededServer;
import host.Settle;

/**
 * alice follows the care channel of the seed (business 7) from one of its articles, finds it on
 * the care manager's "my" tab and unfollows it there (the stand-in server counts her each time),
 * then goes back to the recommended tab; a guest opens the channel from its recommended row
 * (cms/getData's care section), follows it, logs in and unfollows and follows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class CareFollowTest {

    @Rule
    public final SeededServer server = new SeededServer();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The user configuration class is loaded first. The login result's data is the user, which
     * then becomes the logged-in user in AndroidConfiguration.
     */
    private void logIn() throws Exception {
        UserConfigurationUtils.loadUserConfig(app, RalvonexUserConfigurationImpl.class);
        User alice = (User) LoginService.login(app, "alice", "secret1", null, null, null).getData();
        LoginUserManager.setLoginUser(new AndroidConfiguration(app), alice);
    }

    @SuppressWarnings("unchecked")
    private int followers() {
        // Fetches the details of channel "7" from the server and reads the subscriber count of the
        // first entry, which serves as the server's record of the follow state. It fails if the
        // channel returns no entries.
        return ((List<CareInfoForumNote>) CareConnector.getCareChannelDetailInfo(app, "7").getData()).get(0).getSubscribeNum();
    }

    @Test
    public void followFromAnArticleShowsTheChannelUnderMyTabWhereItIsUnfollowed() throws Exception {
        logIn();
        final CareChannelInfoActivity channel = Robolectric.buildActivity(CareChannelInfoActivity.class,
                new Intent().putExtra("care_channel_id", "7")).setup().get();
        final TextView count = (TextView) channel.findViewById(R.id.follow_count);
        final ListView news = channel.mListView.getRefreshableView();
        // Waits for both the count text and at least one news row beyond the headers and footers,
        // because the row tap below needs the channel loaded.
        Settle.until(() -> count.length() > 0 && news.getCount() > news.getHeaderViewsCount() + news.getFooterViewsCount());
        news.performItemClick(null, news.getHeaderViewsCount(), 0);
        // The intent started by the tapped row is used to build the article page, as a real launch
        // would.
        WebViewWithReplyDialogActivity page = Robolectric.buildActivity(WebViewWithReplyDialogActivity.class,
                shadowOf(channel).getNextStartedActivity()).setup().get();
        Button pageFollow = ((UpbarView) page.findViewById(R.id.id_upbarview)).getRightTextButton();
        // After a short settle the button must be on screen, so the click below is one a user
        // could make.
        Settle.run(100);
        assertTrue(pageFollow.getGlobalVisibleRect(new Rect()));
        pageFollow.performClick();
        // The follow request completes asynchronously, so the count is polled until the server
        // reports one follower.
        Settle.until(() -> followers() == 1);
        assertEquals(1, followers());

        CareManagerActivity manager = Robolectric.buildActivity(CareManagerActivity.class).setup().get();
        // Tabs are found by their view tags. After the click, the flipper's current view holds
        // that tab's list.
        manager.findViewById(R.id.tabscrollview).findViewWithTag("我的").performClick();
        final ListView mine = ((PullToRefreshListView) ((ViewFlipper) manager.findViewById(R.id.flipper))
                .getCurrentView().findViewById(R.id.listView)).getRefreshableView();
        Settle.until(() -> mine.getAdapter().getCount() > mine.getHeaderViewsCount() + mine.getFooterViewsCount());
        int row = mine.getHeaderViewsCount();
        assertEquals("Harbor Ferries", ((TextView) mine.getAdapter().getView(row, null, mine).findViewById(R.id.title)).getText().toString());

        // A fresh row view is built from the adapter and its follow control is clicked, which
        // unfollows the channel.
        mine.getAdapter().getView(row, null, mine).findViewById(R.id.careFollowLayout).performClick();
        Settle.until(() -> followers() == 0);
        assertEquals(0, followers());
        // The other tag switches the manager back, which leaves currentListType as "recommend".
        manager.findViewById(R.id.tabscrollview).findViewWithTag("推荐").performClick();
        assertEquals("recommend", manager.currentListType);
    }

    @Test
    public void channelOfARecommendedRowFollowedAsAGuestIsUnfollowedAndFollowedAfterALogin() throws Exception {
        CareManagerActivity manager = Robolectric.buildActivity(CareManagerActivity.class).setup().get();
        final ListView recommended = ((PullToRefreshListView) ((ViewFlipper) manager.findViewById(R.id.flipper))
                .getCurrentView().findViewById(R.id.activtyList)).getRefreshableView();
        Settle.until(() -> rows(recommended) > 0);
        Settle.run(100);
        // getChildAt reads a laid-out child, which is why the short settle comes before it. A
        // height of zero would mean the control is not shown.
        View control = recommended.getChildAt(recommended.getHeaderViewsCount()).findViewById(R.id.careFollowLayout);
        TextView label = (TextView) control.findViewById(R.id.channelFollowItem);
        assertEquals("Follow", label.getText().toString());
        assertTrue(control.getHeight() > 0);
        // The guest's follow still reaches the server: the count rises to 1 and the label changes
        // to care_follow_remove. The second click brings the count back to 0.
        control.performClick();
        Settle.until(() -> followers() == 1);
        assertEquals(manager.getString(R.string.care_follow_remove), label.getText().toString());
        control.performClick();
        Settle.until(() -> followers() == 0);
        recommended.performItemClick(null, recommended.getHeaderViewsCount(), 0);
        CareChannelInfoActivity channel = Robolectric.buildActivity(CareChannelInfoActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        final TextView count = (TextView) channel.findViewById(R.id.follow_count);
        final ListView news = channel.mListView.getRefreshableView();
        Settle.until(() -> count.length() > 0 && rows(news) > 0);
        assertEquals("Harbor Ferries", ((TextView) channel.findViewById(R.id.name)).getText().toString());
        assertEquals("Travel notes from the harbor", ((CareListInfoBo) news.getItemAtPosition(news.getHeaderViewsCount())).getTitle());

        Button follow = ((UpbarView) channel.findViewById(R.id.upbar)).getRightTextButton();
        follow.performClick();
        // The count label is compared as a whole string, so its format must match exactly.
        Settle.until(() -> "1人订阅".equals(count.getText().toString()));
        // Logging in after the guest follow must keep that follow, which myChannels then counts as
        // one row under the account.
        LoginActivity login = AccountsFlowTest.logIn(new Intent(), "alice", "secret1");
        Settle.until(login::isFinishing);
        assertEquals(1, myChannels());
        follow.performClick();
        Settle.until(() -> "0人订阅".equals(count.getText().toString()));
        // Unfollowing resets the button text; following again changes it to "Added".
        assertEquals("Follow", follow.getText().toString());
        assertEquals(0, myChannels());
        follow.performClick();
        Settle.until(() -> "1人订阅".equals(count.getText().toString()));
        assertEquals("Added", follow.getText().toString());
        assertEquals(1, myChannels());
    }

    @Test
    public void followTappedWhenTheChannelCouldNotLoadOfflineLeavesItUnfollowed() throws Exception {
        // With the server offline the channel never loads, so the tap must leave the button's
        // label unchanged.
        server.goOffline(app);
        CareChannelInfoActivity channel = Robolectric.buildActivity(CareChannelInfoActivity.class,
                new Intent().putExtra("care_channel_id", "7")).setup().get();
        Settle.run(500);
        Button follow = ((UpbarView) channel.findViewById(R.id.upbar)).getRightTextButton();
        follow.performClick();
        assertEquals("Follow", follow.getText().toString());
    }

    /**
     * Counts data rows only: the adapter count minus header and footer views. An adapter of 5 with
     * one header and one footer gives 3.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Opens a new care manager, picks its tab by tag, waits a fixed 300 and counts that tab's
     * rows. A slower load would make it count too few.
     */
    private static int myChannels() throws Exception {
        CareManagerActivity manager = Robolectric.buildActivity(CareManagerActivity.class).setup().get();
        manager.findViewById(R.id.tabscrollview).findViewWithTag("我的").performClick();
        Settle.run(300);
        return rows(((PullToRefreshListView) ((ViewFlipper) manager.findViewById(R.id.flipper))
                .getCurrentView().findViewById(R.id.listView)).getRefreshableView());
    }
}
