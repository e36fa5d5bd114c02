package cn.ralvonex.android.ui;

import cn.ralvonex.facade.FacadeListener;

/**
 * Redraws the search results when their read marks change.
 */
class SearchDataChangeListener implements FacadeListener {
    final SearchActivity activity;

    SearchDataChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        // The adapter is built in initViews; a change before that has nothing to redraw.
        if (activity.resultAdapter != null) {
            activity.resultAdapter.notifyDataSetChanged();
        }
    }
}
