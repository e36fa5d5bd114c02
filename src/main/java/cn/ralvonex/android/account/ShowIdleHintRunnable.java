/*
 * Sets the pull-down hint back to its idle text on the UI thread, for pull callbacks arriving off
 * the main looper.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.android.R;

class ShowIdleHintRunnable implements Runnable {
    final FocusListFragment fragment;

    ShowIdleHintRunnable(FocusListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hintText.setText(R.string.pull_to_refresh_yesterday_label);
    }
}
