package cn.ralvonex.android.widget;

/**
 * Asked by a PullRefreshController when a bottom pull is released: true when more content can be
 * loaded (and its loading has begun).
 */
public interface LoadMoreChecker {

    boolean canLoadMore();
}
