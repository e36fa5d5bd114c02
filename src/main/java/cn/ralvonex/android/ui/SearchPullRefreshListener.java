package cn.ralvonex.android.ui;

import android.widget.ListView;

import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;

/**
 * Pull down searches the last keyword again from page 1; pull up loads the page after the one
 * shown (code 125, the page in the holder's state).
 */
class SearchPullRefreshListener implements PullRefreshListener<ListView> {
    final SearchActivity activity;

    SearchPullRefreshListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.lastKeyword == null) {
            refreshView.onRefreshComplete();
            return;
        }
        activity.loadSearchResults(activity.lastKeyword, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.lastKeyword == null) {
            refreshView.onRefreshComplete();
            return;
        }
        ValueHolder holder = new ValueHolder(125, activity.lastKeyword);
        holder.setState(activity.pageIndex + 1);
        new ProgressTask(activity, activity.dataLoader, activity, holder, null).execute();
    }
}
