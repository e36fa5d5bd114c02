package cn.ralvonex.android.ui;

import android.view.View;
import android.widget.ImageView;

import cn.ralvonex.android.bo.ChannelItemBo;

/**
 * Starts a drag-grid channel's flight to the first cell of the area grid, using that cell's window
 * position as the end point. The drag adapter then records the position to remove, and the area
 * adapter's slot 0 is replaced with the item. An empty area grid leads to a swallowed exception,
 * and nothing else runs.
 */
class ChannelFlyToFirstRunnable implements Runnable {
    final ChannelManagerActivity activity;
    final ImageView view;
    final int[] location;
    final ChannelItemBo item;
    final int position;

    ChannelFlyToFirstRunnable(ChannelManagerActivity activity, ImageView view, int[] location, ChannelItemBo item, int position) {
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
            View firstChild = activity.areaGrid.getChildAt(0);
            firstChild.getLocationInWindow(endLocation);

            activity.animateItem(view, location, endLocation, item, activity.dragGrid);

            activity.myChannelAdapter.setRemovePosition(position);
            activity.areaChannelAdapter.replaceChannel(0, item);
        } catch (Exception ex) {
        }

    }

}
