/*
 * Refreshes the hot-notes adapter on each facade data change, and does nothing while owner.adapter
 * is null.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.facade.FacadeListener;

class RalvonexHotDataListener implements FacadeListener {

    final RalvonexHotNoteActivity owner;

    RalvonexHotDataListener(RalvonexHotNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDataChanged() {
        if (null != owner.adapter) {
            owner.adapter.notifyDataSetChanged();
        }
    }

}
