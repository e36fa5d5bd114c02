package cn.ralvonex.android.tab;

import cn.ralvonex.facade.FacadeListener;

/**
 * Redraws the shown page of LongTabActivity when the facade reports changed notes (read flags
 * checked in the background).
 */
class TabContentCallback implements FacadeListener {
    final LongTabActivity activity;

    TabContentCallback(LongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        TabPage tab = (TabPage) activity.tabPages.get(activity.currentTab);
        if (tab != null) {
            tab.getAdapter().notifyDataSetChanged();
        }
    }
}
