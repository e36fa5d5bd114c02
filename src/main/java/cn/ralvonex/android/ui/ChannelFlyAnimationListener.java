package cn.ralvonex.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import cn.ralvonex.android.view.AreaGridView;
import cn.ralvonex.android.view.DragGrid;
import cn.ralvonex.android.view.OtherGridView;

/**
 * Ends the channel fly animation on the channel manager screen. The activity's clickLocked flag is
 * set when the animation starts and cleared when it ends. On end, the floating view is removed
 * from its parent, and the adapters are updated in a way chosen by the type of the grid passed in.
 */
class ChannelFlyAnimationListener implements Animation.AnimationListener {
    final ChannelManagerActivity activity;
    final ViewGroup parent;
    final View child;
    final GridView grid;

    ChannelFlyAnimationListener(ChannelManagerActivity activity, ViewGroup parent, View child, GridView grid) {
        this.activity = activity;
        this.parent = parent;
        this.child = child;
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.clickLocked = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The moving copy is removed first, then the adapters redraw the real items.
        parent.removeView(child);
        // Drag-grid case: the fly runnables have already stored a remove position and put the item
        // at index 0 of the area or other adapter. Here those first slots are made visible and
        // myChannelAdapter applies the stored removal.
        if ((grid instanceof DragGrid)) {
            activity.otherChannelAdapter.setHeaderSelectable(true);
            activity.otherChannelAdapter.notifyDataSetChanged();
            activity.areaChannelAdapter.setFirstItemVisible(true);
            activity.areaChannelAdapter.notifyDataSetChanged();

            activity.myChannelAdapter.remove();
        } else if ((grid instanceof OtherGridView)) {
            activity.myChannelAdapter.setVisible(true);
            activity.myChannelAdapter.notifyDataSetChanged();

            activity.otherChannelAdapter.removeSelectedItem();
        } else if ((grid instanceof AreaGridView)) {
            activity.myChannelAdapter.setVisible(true);
            activity.myChannelAdapter.notifyDataSetChanged();

            activity.areaChannelAdapter.removeSelectedChannel();
        }
        // The lock is released only after all adapter updates, and a grid of any other type still
        // unlocks.
        activity.clickLocked = false;
    }

}
