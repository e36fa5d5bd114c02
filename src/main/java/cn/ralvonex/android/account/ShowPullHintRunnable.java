/*
 * Shows the pull hint text on the UI thread when a pull-down crosses its threshold off the main
 * looper.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.android.R;

class ShowPullHintRunnable implements Runnable {
    final FocusListFragment fragment;

    ShowPullHintRunnable(FocusListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hintText.setText(R.string.pull_to_refresh_pull_label);
    }
}
