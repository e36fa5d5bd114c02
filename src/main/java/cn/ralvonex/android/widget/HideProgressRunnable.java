/*
 * Runnable that, when run, hides the rootView of the NotifyUpdateView it was given.
 */
package cn.ralvonex.android.widget;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final NotifyUpdateView view;

    HideProgressRunnable(NotifyUpdateView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.rootView.setVisibility(View.GONE);
    }
}
