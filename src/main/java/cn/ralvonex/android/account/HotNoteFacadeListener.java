/*
 * Forwards data-change callbacks from HotNoteFragment's ColumnService to the fragment's list
 * adapter, but only once onCreateView has created that adapter.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.facade.FacadeListener;

class HotNoteFacadeListener implements FacadeListener {
    final HotNoteFragment fragment;

    HotNoteFacadeListener(HotNoteFragment hotnoteFragment) {
        fragment = hotnoteFragment;
    }

    @Override
    public void onDataChanged() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
