/*
 * Pull-to-refresh handler for the favorites list. Each pull logs an analytics event through
 * MobclickAgent, then either reloads from page 1 or asks for the next page.
 */
package cn.ralvonex.android.ui;

import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

/**
 * 我的关注 - 话题列表上拉下拉监听器
 */
class MyFavoritesPullListener implements PullRefreshListener<ListView> {
    final MyFavoritesActivity activity;

    MyFavoritesPullListener(MyFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MobclickAgent.onEvent(activity, "PullDownToRefreshAtMyFavorites");
        // Pulling down always reloads from page 1, with the same arguments as the refresh button.
        activity.requestMarks(true, 1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        MobclickAgent.onEvent(activity, "PullUpToRefreshAtMyFavorites");
        if (activity.hasMore) {
            // The next page comes from the activity's last page index, e.g. pageIndex 3 requests
            // page 4; pageIndex itself is not changed here.
            int pageIndex = activity.pageIndex + 1;
            activity.requestMarks(false, pageIndex, false);
        } else {
            // With nothing more to load, no request is made, so the toast is shown with a count of
            // 0 and the refresh spinner is stopped here directly.
            UiHelper.showFormattedToast(activity, R.string.prompt_list_count, 0);
            activity.listView.onRefreshComplete();
        }
    }
}
