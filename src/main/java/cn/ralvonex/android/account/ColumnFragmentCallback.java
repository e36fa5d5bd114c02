/*
 * Redraws the fragment's list whenever the column service reports changed data, by notifying the
 * fragment's adapter once it exists.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.facade.FacadeListener;

class ColumnFragmentCallback implements FacadeListener {
    final ColumnFragment fragment;

    ColumnFragmentCallback(ColumnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
