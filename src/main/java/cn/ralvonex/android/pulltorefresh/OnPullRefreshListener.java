package cn.ralvonex.android.pulltorefresh;

import android.view.View;

/**
 * Another name for PullRefreshListener: pull down to refresh, pull up to load more.
 */
public interface OnPullRefreshListener<V extends View> extends PullRefreshListener<V> {
}
