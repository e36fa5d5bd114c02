/*
 * Runnable that ThreadScheduler posts to report an error code and message; the callback hears it
 * only when it implements ErrorCallback, and otherwise run does nothing.
 */
package cn.ralvonex.android.cleanmvp;

// The runnable that delivers a failure to the callback
class ErrorNotifier implements Runnable {
    final ThreadScheduler scheduler;
    final Callback callback;
    final int errorCode;
    final String errorMessage;

    ErrorNotifier(ThreadScheduler scheduler, Callback callback, int errorCode, String errorMessage) {
        this.scheduler = scheduler;
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (this.callback instanceof ErrorCallback) {
            ((ErrorCallback) this.callback).onError(errorCode, errorMessage);
        }
    }
}
