/*
 * Refreshes the long-note adapter of RalvonexReadingActivity on each facade data change, and skips
 * the call while owner.adapter is null.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.facade.FacadeListener;

class RalvonexReadingDataListener implements FacadeListener {

    final RalvonexReadingActivity owner;

    RalvonexReadingDataListener(RalvonexReadingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDataChanged() {
        if (null != owner.adapter) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
