package cn.ralvonex.android.tab;

import cn.ralvonex.facade.FacadeListener;

/**
 * Redraws the hot list when the facade reports changed notes (read flags checked in the
 * background).
 */
class HotTabFacadeCallback implements FacadeListener {
    final HotTabActivity activity;

    HotTabFacadeCallback(HotTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        if (activity.listAdapter != null) {
            activity.listAdapter.notifyDataSetChanged();
        }
    }
}
