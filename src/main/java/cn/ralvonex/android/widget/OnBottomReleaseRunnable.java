/*
 * Posted by PullEventListener to the UI thread when a bottom pull turns off.
 */
package cn.ralvonex.android.widget;

class OnBottomReleaseRunnable implements Runnable {
    final PullEventListener listener;

    OnBottomReleaseRunnable(PullEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
