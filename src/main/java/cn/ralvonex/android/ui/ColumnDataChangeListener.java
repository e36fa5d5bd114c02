package cn.ralvonex.android.ui;

import cn.ralvonex.facade.FacadeListener;

/**
 * Redraws the column screen's list whenever the facade reports changed data. If the activity has
 * not yet created its adapter, the notice is dropped.
 */
class ColumnDataChangeListener implements FacadeListener {
    final ColumnContentActivity activity;

    ColumnDataChangeListener(ColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
