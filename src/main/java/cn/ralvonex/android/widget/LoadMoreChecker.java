package cn.ralvonex.android.widget;

/**
 * The checker interface to check whether the load-more should be started.
 * 
 */
public interface LoadMoreChecker {

    /**
     * 判断是否可以加载更多
     * 
     */
    boolean canLoadMore();

}
