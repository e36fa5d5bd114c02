package cn.ralvonex.android.widget;

import cn.ralvonex.android.R;

/**
 * Main-thread copy of the top-pull OFF branch in PullListener, so keep both in step.
 */
class HideRefreshingRunnable implements Runnable {
    final PullListener owner;

    HideRefreshingRunnable(PullListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        net.quadeno.listview.a.a.b(owner.controller.arrowView);
        owner.controller.statusText.setText(R.string.action_bar_pull_down_to_refresh);
    }
}
