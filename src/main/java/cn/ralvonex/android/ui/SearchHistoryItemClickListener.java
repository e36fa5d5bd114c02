/*
 * Fills the SearchActivity's search box with the tapped history word and runs the search.
 */
package cn.ralvonex.android.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Searches again for the history word that was tapped.
 */
class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchHistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list adapter must hold Strings, or this cast throws.
        String word = (String) parent.getItemAtPosition(position);
        activity.searchEdit.setText(word);
        // The caret is placed at the end of the word, so further typing extends it.
        activity.searchEdit.setSelection(word.length());
        activity.doSearch();
    }
}
