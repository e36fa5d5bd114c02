/*
 * Redraws the fragment's list whenever ColumnService reports a data change, and does nothing
 * before onCreateView has built the adapter.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.facade.FacadeListener;

class DataChangeListener implements FacadeListener {
    final AmusementFragment fragment;

    DataChangeListener(AmusementFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onDataChanged() {
        if (fragment.listAdapter != null) {
            fragment.listAdapter.notifyDataSetChanged();
        }
    }
}
