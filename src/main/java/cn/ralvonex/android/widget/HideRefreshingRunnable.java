/*
 * PullListener posts this to the UI thread when a top pull's status turns OFF on another thread.
 * It turns the arrow back to the pull direction and restores the pull-to-refresh text.
 */
package cn.ralvonex.android.widget;

import cn.ralvonex.android.R;
import net.quadeno.listview.anim.ArrowRotation;

class HideRefreshingRunnable implements Runnable {
    final PullListener owner;

    HideRefreshingRunnable(PullListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArrowRotation.turnToPull(owner.controller.arrowView);
        owner.controller.statusText.setText(R.string.action_bar_pull_down_to_refresh);
    }
}
