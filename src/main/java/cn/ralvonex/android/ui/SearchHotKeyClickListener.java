package cn.ralvonex.android.ui;

import android.view.View;

/**
 * Searches for the hot word or history tag that was tapped.
 */
class SearchHotKeyClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final String word;

    SearchHotKeyClickListener(SearchActivity activity, String word) {
        this.activity = activity;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText(word);
        activity.searchEdit.setSelection(word.length());
        activity.doSearch();
    }
}
