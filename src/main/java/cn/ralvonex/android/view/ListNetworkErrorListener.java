package cn.ralvonex.android.view;

import cn.ralvonex.android.pulltorefresh.OnNetworkErrorListener;

/**
 * Keeps a reference to the list view it was created for and declares nothing beyond implementing
 * OnNetworkErrorListener.
 */
class ListNetworkErrorListener implements OnNetworkErrorListener {
    final CareFollowListView owner;

    ListNetworkErrorListener(CareFollowListView view) {
        this.owner = view;
    }
}
