/*
 * Runnable that ThreadScheduler posts to hand a task's result to the callback on the handler's
 * thread; the raw Callback type makes the call unchecked.
 */
package cn.ralvonex.android.cleanmvp;

// The runnable that delivers a result to the callback
class ResultNotifier implements Runnable {
    final ThreadScheduler scheduler;
    final Callback callback;
    final Result result;

    ResultNotifier(ThreadScheduler scheduler, Callback callback, Result result) {
        this.scheduler = scheduler;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        this.callback.onResult(this.result);
    }
}
