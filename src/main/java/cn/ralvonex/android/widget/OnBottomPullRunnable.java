/*
 * Posted by PullEventListener to the UI thread when a bottom pull turns on.
 */
package cn.ralvonex.android.widget;

class OnBottomPullRunnable implements Runnable {
    final PullEventListener listener;

    OnBottomPullRunnable(PullEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }

}
