package cn.ralvonex.android.adapter;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

/**
 * After layout, gives an item cell the height of the grid child just before it, then unregisters
 * itself.
 */
class ItemHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View itemView;
    final ForumModuleAdapter outerAdapter;
    final int position;

    ItemHeightLayoutListener(ForumModuleAdapter forumModuleAdapter, int pos, View view) {
        this.outerAdapter = forumModuleAdapter;
        this.position = pos;
        this.itemView = view;
    }

    @Override
    public void onGlobalLayout() {
        // Position 0 has no earlier child to copy from, so no height is copied.
        if (this.position > 0) {
            // The adapter position minus one is turned into a child index relative to the first
            // visible item of the grid.
            View brotherView = this.outerAdapter.gridView.getChildAt((this.position - 1)
                    - this.outerAdapter.gridView.getFirstVisiblePosition());
            if (brotherView != null) {
                int currentHeight = brotherView.getHeight();
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, currentHeight));
            }
        }
        // removeOnGlobalLayoutListener exists from API 16. Older versions use the deprecated
        // name.
        if (Build.VERSION.SDK_INT > 15)
            itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
