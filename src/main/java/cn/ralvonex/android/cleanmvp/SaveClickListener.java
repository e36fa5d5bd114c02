/*
 * Handles the save button: it makes the hottest favorite the current one only when its count is at
 * least three, and otherwise shows a short toast.
 */
package cn.ralvonex.android.cleanmvp;

import android.view.View;
import android.widget.Toast;

import cn.ralvonex.android.cleanmvp.favorite.CmsFavorManager;

class SaveClickListener implements View.OnClickListener {
    final TestFocusPageActivity activity;

    SaveClickListener(TestFocusPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] maxFav = CmsFavorManager.getMaxFavArray(activity);
        // Index 1 holds the count as text; for example, "2" shows the toast and "3" saves. Text
        // that is not a number throws NumberFormatException.
        int curMax = Integer.valueOf(maxFav[1]).intValue();
        if (curMax >= 3) {
            CmsFavorManager.saveCurFavArray(activity, maxFav);
            activity.refreshFavorite();
            // The loop cache is cleared only after the new favorite is saved and shown.
            CmsFavorManager.clearLoopCache(activity);
        } else {
            Toast.makeText(activity, "当前最大喜好不够 3 条，不能生效！", Toast.LENGTH_SHORT).show();
        }
    }
}
