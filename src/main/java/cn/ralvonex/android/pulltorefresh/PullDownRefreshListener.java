package cn.ralvonex.android.pulltorefresh;

import android.view.View;

/**
 * Told when the user pulls the list down from its start and releases it to refresh.
 */
public interface PullDownRefreshListener<V extends View> {

    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
}
