/*
 * Callback handed to FocusListFragment's ColumnService. When onDataChanged is called, it redraws
 * the fragment's list, doing nothing before the adapter exists.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.facade.FacadeListener;

class FocusRefreshListener implements FacadeListener {
    final FocusListFragment fragment;

    FocusRefreshListener(FocusListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
