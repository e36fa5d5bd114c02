/*
 * On a no-network report, shows the fragment's update notice with -5, the same code whose
 * showStatus call started this check.
 */
package cn.ralvonex.android.cleanmvp.view;

import cn.ralvonex.util.NetworkCallback;

class NetworkRetryCallback implements NetworkCallback {
    final TabListFragment owner;

    NetworkRetryCallback(TabListFragment tabListFragment) {
        this.owner = tabListFragment;
    }

    @Override
    public void onNetworkUnavailable() {
        owner.notifyView.showUpdate(1, -5);
    }
}
