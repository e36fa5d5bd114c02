package cn.ralvonex.android.pulltorefresh;

/**
 * Set on a pull-to-refresh view by a screen that handles a missing network itself: while one is
 * set, a pull without a network shows the no-network label instead of calling the refresh
 * listener.
 */
public interface OnNetworkErrorListener {
}
