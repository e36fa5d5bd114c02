/*
 * Restarts the fragment's pull-to-refresh when the refresh button is tapped, and re-enables
 * load-more.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.view.View;

import cn.ralvonex.log.Logger;

class RefreshButtonListener implements View.OnClickListener {
    final TabListFragment owner;

    RefreshButtonListener(TabListFragment tabListFragment) {
        this.owner = tabListFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.loadMoreEnabled = true;
        Logger.debug(TabListFragment.logTag, "zzzz ===>>> mRefreshButton OnClickToRefresh ");
        // A refresh already in progress is completed first, so that setRefreshing starts a new
        // one.
        if (this.owner.listView.isRefreshing()) {
            this.owner.listView.onRefreshComplete();
        }
        this.owner.listView.setRefreshing();
    }
}
