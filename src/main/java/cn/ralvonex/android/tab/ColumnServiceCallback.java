/*
 * Relays column data changes back to LongTabFragment by redrawing its list adapter, and skips the
 * call until onCreateView has built that adapter.
 */
package cn.ralvonex.android.tab;

/**
 * ColumnServiceCallback
 */
class ColumnServiceCallback implements cn.ralvonex.facade.FacadeListener {

    final LongTabFragment owner;

    ColumnServiceCallback(LongTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDataChanged() {
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
