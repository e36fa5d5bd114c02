/*
 * Click handler that reloads the favorites list from page 1, with the same requestMarks call as a
 * pull-down refresh.
 */
package cn.ralvonex.android.ui;

import android.view.View;

class RefreshFavoritesClickListener implements View.OnClickListener {
    final MyFavoritesActivity activity;

    RefreshFavoritesClickListener(MyFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestMarks(true, 1, false);
    }
}
