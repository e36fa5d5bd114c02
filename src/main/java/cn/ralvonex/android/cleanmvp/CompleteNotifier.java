package cn.ralvonex.android.cleanmvp;

// The runnable that notifies the callback of completion
class CompleteNotifier implements Runnable {
    final ThreadScheduler scheduler;
    final Callback callback;

    CompleteNotifier(ThreadScheduler scheduler, Callback callback) {
        this.scheduler = scheduler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the handler's thread, in post order relative to results and errors from the same
        // task.
        this.callback.onComplete();
    }
}
