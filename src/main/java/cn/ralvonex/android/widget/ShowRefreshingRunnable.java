package cn.ralvonex.android.widget;

import cn.ralvonex.android.R;

/**
 * Main-thread copy of the top-pull ON branch in PullListener, so keep both in step.
 */
class ShowRefreshingRunnable implements Runnable {
    final PullListener owner;

    ShowRefreshingRunnable(PullListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        net.quadeno.listview.a.a.a(owner.controller.arrowView);
        owner.controller.statusText.setText(R.string.action_bar_refresh_ready);
    }
}
