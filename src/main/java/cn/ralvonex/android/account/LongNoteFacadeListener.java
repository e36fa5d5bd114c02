/*
 * Forwards data-change callbacks from LongNoteFragment's ColumnService to the fragment's list
 * adapter, but only once onCreateView has created that adapter.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.facade.FacadeListener;

class LongNoteFacadeListener implements FacadeListener {
    final LongNoteFragment fragment;

    LongNoteFacadeListener(LongNoteFragment longnoteFragment) {
        fragment = longnoteFragment;
    }

    @Override
    public void onDataChanged() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
