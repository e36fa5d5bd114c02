package cn.ralvonex.android.ui;

import android.view.View;
import android.widget.ImageView;

import cn.ralvonex.android.bo.ChannelItemBo;

/**
 * Starts a channel's flight from the area grid to the end of the drag grid. The target point is
 * the window position of the drag grid's last visible child. After the animation starts, the area
 * adapter marks the item's position as selected, so the animation's end handler can remove it.
 */
class ChannelFlyToBottomRunnable implements Runnable {
    final ChannelManagerActivity activity;
    final ImageView view;
    final int[] location;
    final ChannelItemBo item;
    final int position;

    ChannelFlyToBottomRunnable(ChannelManagerActivity activity, ImageView view, int[] location, ChannelItemBo item, int position) {
        this.activity = activity;
        this.view = view;
        this.location = location;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            final int[] endLocation = new int[2];
            // Child indexes are relative to the first visible position, so first 4 and last 9 give
            // child 5. Any exception, such as a null child, is swallowed and the remaining steps
            // are skipped.
            View lastChild = activity.dragGrid.getChildAt(activity.dragGrid.getLastVisiblePosition() - activity.dragGrid.getFirstVisiblePosition());
            lastChild.getLocationInWindow(endLocation);

            activity.animateItem(view, location, endLocation, item, activity.areaGrid);

            activity.areaChannelAdapter.setSelectedIndex(position);
        } catch (Exception ex) {
        }
    }
}
