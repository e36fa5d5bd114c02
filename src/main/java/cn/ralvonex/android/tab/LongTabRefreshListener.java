/*
 * Maps pull gestures on LongTabFragment's list to data loads and records each gesture as an
 * analytics event.
 */
package cn.ralvonex.android.tab;

import android.widget.ListView;

import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;

import com.umeng.analytics.MobclickAgent;

/**
 * LongTabRefreshListener
 */
class LongTabRefreshListener implements PullRefreshListener<ListView> {

    final LongTabFragment owner;

    LongTabRefreshListener(LongTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MobclickAgent.onEvent(owner.getActivity(), "PullDownToRefreshAtLongTab");
        // Pull-down forces a page-1 reload of both banners and list, with no loading message.
        owner.loadData(true, 1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is based on pageIndex, which changes only when a page arrives. Two
        // pull-ups before then ask for the same page: with pageIndex 3, both request page 4.
        int mIndex = owner.pageIndex + 1;
        MobclickAgent.onEvent(owner.getActivity(), "PullUpToRefreshAtLongTab");
        owner.loadData(false, mIndex, false);
    }
}
