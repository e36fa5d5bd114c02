package cn.ralvonex.android.widget;

/**
 * The page behind a PullRefreshListController. A released top pull asks isAtBottom, which starts
 * a reload and tells whether one began; the list end or a bottom pull asks isAtTop, which starts
 * loading the next page and tells whether there was one.
 */
public interface ScrollPosition {

    boolean isAtTop();

    boolean isAtBottom();
}
