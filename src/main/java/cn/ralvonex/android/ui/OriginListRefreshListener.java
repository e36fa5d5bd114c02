/*
 * Maps both pulls of the list to OriginListActivity.requestOrigins: pull-down reloads from page 1,
 * pull-up asks for the next page while activity.hasMore holds, and otherwise ends the pull with a
 * toast.
 */
package cn.ralvonex.android.ui;

import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.util.UiHelper;

/**
 * 赞过原帖的用户列表上拉下拉监听器
 */
class OriginListRefreshListener implements PullRefreshListener<ListView> {
    final OriginListActivity activity;

    OriginListRefreshListener(OriginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The same call as the reload click, so both start the list again from page 1.
        activity.requestOrigins(true, 1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.hasMore) {
            // One past the activity's pageIndex: with pageIndex 3, this asks for page 4.
            activity.requestOrigins(false, activity.pageIndex + 1, false);
        } else {
            // No request is made, so the refresh is ended here or the list would keep spinning.
            UiHelper.showFormattedToast(activity, R.string.no_more_tip, 0);
            activity.listView.onRefreshComplete();
        }
    }
}
