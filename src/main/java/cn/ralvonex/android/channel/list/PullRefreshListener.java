/*
 * Turns pull gestures into page changes on the owning fragment. Pulling down resets to page 1 and
 * pulling up advances one page, and both force a network load. onDataLoaded then replaces or
 * appends rows according to the new page number.
 */
package cn.ralvonex.android.channel.list;

import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;

/**
 * <p/>
 * 下拉刷新状态处理监听器
 * <p/>
 */
class PullRefreshListener implements cn.ralvonex.android.pulltorefresh.PullRefreshListener {
    final EntityListFragment owner;

    PullRefreshListener(EntityListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase view) {
        owner.pageNumber = 1;
        owner.loadPage(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase view) {
        owner.pageNumber = owner.pageNumber + 1;
        owner.loadPage(true);
    }
}
