/*
 * Passes data-change notifications from the column facade on to the fragment's list adapter.
 */
package cn.ralvonex.android.cleanmvp.view;

import cn.ralvonex.facade.FacadeListener;

class AdapterRefreshCallback implements FacadeListener {
    final TabListFragment owner;

    AdapterRefreshCallback(TabListFragment tabListFragment) {
        owner = tabListFragment;
    }

    @Override
    public void onDataChanged() {
        // The facade exists from onCreate, before onCreateView has built the adapter.
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
