/*
 * Marks the grid as auto-scrolling while an item-move animation runs. When the animation named in
 * lastAnimationInfo ends, it swaps the two items in the ChannelGridAdapter and makes the target
 * both the new start and the new drag position.
 */
package cn.ralvonex.android.view;

import android.view.animation.Animation;

import cn.ralvonex.android.adapter.ChannelGridAdapter;

class DragGridAnimationListener implements Animation.AnimationListener {

    final DragGrid grid;
    
    DragGridAnimationListener(DragGrid dragGrid) {
        this.grid = dragGrid;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        grid.autoScrolling = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Compared by toString, so any other animation that ends swaps nothing and leaves
        // autoScrolling true.
        if (animation.toString().equalsIgnoreCase(grid.lastAnimationInfo)) {
            ChannelGridAdapter adpater = (ChannelGridAdapter) grid.getAdapter();
            adpater.exchange(grid.originalPosition, grid.targetPosition);
            grid.originalPosition = grid.targetPosition;
            grid.dragPosition = grid.targetPosition;
            grid.autoScrolling = false;
        }
    }
}
