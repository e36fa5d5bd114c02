/*
 * Runnable that ends the activity's frame animation: it stops it, clears the activity's reference
 * to it and hides the image that showed it.
 */
package cn.ralvonex.android.ui;

import android.view.View;

/**
 * 停止动画
 */
class AboutFireStopTask implements Runnable {
    final AboutFireActivity activity;

    AboutFireStopTask(AboutFireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.frameAnimation.stop();
        activity.frameAnimation = null;
        activity.animImage.setVisibility(View.GONE);
    }
}
