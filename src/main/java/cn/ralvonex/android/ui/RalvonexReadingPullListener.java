/*
 * Drives paging for the long-note list. Pulling down logs an event and requests page 1 with true
 * as the first argument. Pulling up requests the page after owner.currentPage with false, for
 * example page 3 after page 2. Unlike the other pull listeners, it checks for no has-more flag.
 */
package cn.ralvonex.android.ui;

import android.widget.ListView;

import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;

import com.umeng.analytics.MobclickAgent;

/**
 * 长篇监听
 *
 */
class RalvonexReadingPullListener implements PullRefreshListener<ListView> {

    final RalvonexReadingActivity owner;

    RalvonexReadingPullListener(RalvonexReadingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MobclickAgent.onEvent(owner, "PullDownToRefreshAtLongTab");
        owner.requestData(true, 1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        int start = owner.currentPage + 1;
        MobclickAgent.onEvent(owner, "PullUpToRefreshAtLongTab");
        owner.requestData(false, start, false);
    }

}
