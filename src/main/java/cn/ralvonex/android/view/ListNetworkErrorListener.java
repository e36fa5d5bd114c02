package cn.ralvonex.android.view;

import cn.ralvonex.android.pulltorefresh.s;

/**
 * Keeps a reference to the list view it was created for and declares nothing beyond implementing
 * s.
 */
class ListNetworkErrorListener implements s {
    final CareFollowListView owner;

    ListNetworkErrorListener(CareFollowListView view) {
        this.owner = view;
    }
}
