/*
 * Refreshes the holder's list adapter each time the facade reports a data change; owner.adapter
 * must be non-null here.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.facade.FacadeListener;

class ClassicDataListener implements FacadeListener {

    final RalvonexEventViewHolder owner;

    ClassicDataListener(RalvonexEventViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onDataChanged() {
        owner.adapter.notifyDataSetChanged();
    }
}
