/*
 * Runnable that ThreadScheduler posts to deliver a cancel event; only a callback that implements
 * ErrorCallback receives it, and a plain Callback is skipped.
 */
package cn.ralvonex.android.cleanmvp;

// The runnable that notifies the callback of cancellation
class CancelNotifier implements Runnable {
    final ThreadScheduler scheduler;
    final Callback callback;

    CancelNotifier(ThreadScheduler scheduler, Callback callback) {
        this.scheduler = scheduler;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback instanceof ErrorCallback) {
            ((ErrorCallback) this.callback).onCancel();
        }
    }
}
