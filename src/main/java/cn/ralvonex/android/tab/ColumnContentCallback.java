package cn.ralvonex.android.tab;

import cn.ralvonex.facade.FacadeListener;

/**
 * Redraws the column list when the facade reports changed columns (read flags checked in the
 * background).
 */
class ColumnContentCallback implements FacadeListener {
    final ColumnTabActivity activity;

    ColumnContentCallback(ColumnTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
