/*
 * Forwards adapter notifications to a HorizontalListView by setting its dataChanged and
 * dataNotified flags and asking it to refresh, redraw and lay out again; only invalidation also
 * calls reset.
 */
package cn.ralvonex.android.view;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    ListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.dataChanged = true;
        listView.dataNotified = false;
        listView.refreshState();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.dataNotified = false;
        listView.refreshState();
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
