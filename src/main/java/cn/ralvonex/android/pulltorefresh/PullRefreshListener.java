package cn.ralvonex.android.pulltorefresh;

import android.view.View;

/**
 * Told of both pulls: down from the start to refresh, and up from the end to load more.
 */
public interface PullRefreshListener<V extends View> extends PullDownRefreshListener<V> {

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
