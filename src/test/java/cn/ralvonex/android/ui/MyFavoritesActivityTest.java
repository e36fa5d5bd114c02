/*
 * Drives the favourites screen under Robolectric against the seeded server. Every test signs alice
 * in through LoginService and stores the user with UserSession before it builds the activity. The
 * first test adds two bookmarks through MarkApi, waits for both rows, and deletes one through the
 * long-press dialog, checking both the list and the server. The other two let the first load
 * settle, start a pull-down refresh with the server stopped or offline, and wait for the refresh
 * to end.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.bo.MarkList;
import cn.ralvonex.bo.User;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.http.MarkApi;
import cn.ralvonex.network.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.SeededServer;
import host.Settle;

/**
 * My favourites lists the signed-in user's bookmarks from the server, and confirming the delete
 * dialog of one removes it there and from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesActivityTest {
    /**
     * JUnit applies this rule around each test, so each test gets the server the rule sets up.
     */
    @Rule
    public final SeededServer server = new SeededServer();

    @Test
    public void listsBookmarksAndDeletesOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        User user = (User) LoginService.login(context, "alice", "secret1", null, null, null).getData();
        UserSession.saveUser(new ConfigPreferences(context), user);
        assertTrue(MarkApi.addMark(context, "free", "Hello everyone", 101, user.getLoginId(), user.getUserName(), 0, 2, user).isSuccess());
        assertTrue(MarkApi.addMark(context, "tech", "Which phone to buy", 102, user.getLoginId(), user.getUserName(), 0, 1, user).isSuccess());

        final MyFavoritesActivity activity = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        final ListView list = (ListView) activity.listView.getRefreshableView();
        final int headers = list.getHeaderViewsCount();
        // The adapter count includes header and footer views, so they are subtracted to leave only
        // bookmark rows; the wait ends once both added bookmarks are listed.
        Settle.until(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 2);
        assertEquals(2, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        // Row position headers is the first bookmark; its tab_time text must contain that
        // bookmark's mark time as DateUtil formats it.
        assertTrue(((android.widget.TextView) list.getAdapter().getView(headers, null, list).findViewById(R.id.tab_time)).getText().toString().contains(cn.ralvonex.util.DateUtil.formatDateTime(((cn.ralvonex.bo.MarkBo) list.getAdapter().getItem(headers)).getMarkTime())));

        // The position passed is the adapter position, headers included, so it targets the first
        // bookmark row; the view is null because the handler is called directly.
        activity.onItemLongClick(list, null, headers, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.ok).performClick();

        Settle.until(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 1);
        assertEquals(1, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        // The server's first page of up to 20 marks is asked as well, so the delete is checked
        // where it is stored and not only in the list.
        assertEquals(1, ((MarkList) MarkApi.getMarkList(context, user, 20, 1).getData()).getList().size());
    }

    @Test
    public void pullDownThatFailsEndsTheRefresh() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        User user = (User) LoginService.login(context, "alice", "secret1", null, null, null).getData();
        UserSession.saveUser(new ConfigPreferences(context), user);
        final MyFavoritesActivity activity = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        // Lets the first load finish, so the refresh started below is a fresh one and not the
        // opening load.
        Settle.run(1000);
        server.stop();
        activity.listView.setRefreshing();
        assertTrue(activity.listView.isRefreshing());
        Settle.until(() -> !activity.listView.isRefreshing());
    }

    @Test
    public void pullDownWithoutNetworkEndsTheRefresh() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        User user = (User) LoginService.login(context, "alice", "secret1", null, null, null).getData();
        UserSession.saveUser(new ConfigPreferences(context), user);
        final MyFavoritesActivity activity = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        Settle.run(1000);
        // Unlike the stop above, the server keeps running here and the app is put offline, so the
        // refresh must end without any answer.
        server.goOffline(context);
        activity.listView.setRefreshing();
        Settle.until(() -> !activity.listView.isRefreshing());
    }
}
