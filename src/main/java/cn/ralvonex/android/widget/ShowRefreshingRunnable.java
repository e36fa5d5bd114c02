/*
 * PullListener posts this to the UI thread when a top pull's status turns ON on another thread. It
 * turns the arrow to the release direction and shows the refresh-ready text.
 */
package cn.ralvonex.android.widget;

import cn.ralvonex.android.R;
import net.quadeno.listview.anim.ArrowRotation;

class ShowRefreshingRunnable implements Runnable {
    final PullListener owner;

    ShowRefreshingRunnable(PullListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArrowRotation.turnToRelease(owner.controller.arrowView);
        owner.controller.statusText.setText(R.string.action_bar_refresh_ready);
    }
}
