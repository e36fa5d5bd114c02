/*
 * Handles the reset button: it clears the stored favorites through CmsFavorManager, then redraws
 * the owning activity's favorite labels and both tables.
 */
package cn.ralvonex.android.cleanmvp;

import android.view.View;

import cn.ralvonex.android.cleanmvp.favorite.CmsFavorManager;

class ResetClickListener implements View.OnClickListener {
    final TestFocusPageActivity activity;

    ResetClickListener(TestFocusPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CmsFavorManager.resetFavorites(activity);
        activity.refreshFavorite();
        activity.buildRankTable();
        activity.buildBoardTable();
    }
}
