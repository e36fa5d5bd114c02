/*
 * Reacts to pull gestures of a DynamicListLayout on behalf of a PullRefreshController, reading and
 * writing that controller's loading flag, loadMoreCallback and listLayout directly. When a bottom
 * pull is released while on, it asks the checker whether more content exists; if so, it marks
 * loading and switches the footer to status 2. Every other release just closes the layout. Status
 * changes on a bottom pull post runnables to the activity's UI thread, but only when no load is
 * running and the call arrives off the main thread.
 */
package cn.ralvonex.android.widget;

import android.os.Looper;

import net.quadeno.listview.DynamicListLayout;
import net.quadeno.listview.DynamicListLayout.PullingMode;
import net.quadeno.listview.DynamicListLayout.PullingStatus;
import net.quadeno.listview.DynamicListLayout.ScrollDirection;
import net.quadeno.listview.pull.OnPullListener;
import net.quadeno.listview.pull.Scrollable;

/**
 * Pull event listener.
 * 
 */
class PullEventListener implements OnPullListener {

    final PullRefreshController owner;

    PullEventListener(PullRefreshController owner) {
        this.owner = owner;
    }

    @Override
    public void onFlingPastEnd(DynamicListLayout layout, Scrollable scrollable, PullingMode mode, boolean isCloseAccurate) {

    }

    /**
     * 释放时触发事件
     * 
     * {@inheritDoc}
     */
    @Override
    public void onPullReleased(DynamicListLayout layout, Scrollable scrollable, PullingMode mode, PullingStatus status) {
        if (mode == PullingMode.BOTTOM && status == PullingStatus.ON) {
            // The checker is asked only when no load is running and a checker is set, so a second
            // release during a load cannot start another one. loading stays true until the
            // controller's reset().
            if (!owner.loading && owner.loadMoreCallback != null && owner.loadMoreCallback.canLoadMore()) {
                owner.loading = true;
                owner.listLayout.close(false);
                // Status 2 hides the footer text and shows the progress view.
                owner.updateStatus(2);
            } else {
                owner.listLayout.close();
            }
        } else {
            owner.listLayout.close();
        }
    }

    /**
     * 滚动时触发事件
     * 
     * {@inheritDoc}
     */
    @Override
    public void onPullStatusChanged(DynamicListLayout layout, Scrollable scrollable, PullingStatus status, PullingMode mode) {
        if (status == PullingStatus.ON) {
            if (mode == PullingMode.BOTTOM) {
                // Bottom
                if (!owner.loading) {
                    // Posting happens only off the main thread; a call on the main thread does
                    // nothing.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        owner.activity.runOnUiThread(new OnBottomPullRunnable(this));
                    }
                }
            } else if (mode == PullingMode.TOP) {
                // TOP
            }
        } else if (status == PullingStatus.OFF) {
            if (mode == PullingMode.BOTTOM) {
                // Bottom
                if (!owner.loading) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        owner.activity.runOnUiThread(new OnBottomReleaseRunnable(this));
                    }
                }
            }
        }
    }

    @Override
    public void onScrollDirectionChanged(DynamicListLayout layout, Scrollable scrollable, ScrollDirection direction) {

    }
}
