/*
 * Wraps a caller's callback so that every task event goes to the Dispatcher, which hands it to its
 * Scheduler for delivery on another thread, instead of the worker thread calling the caller's
 * callback directly.
 */
package cn.ralvonex.android.cleanmvp;

/**
 * The adapter to dispatch callback to some other thread
 */
final class CallbackAdapter<V extends Result> implements ErrorCallback<V> {
    /**
     * The caller's callback; it is only reached through the dispatcher.
     */
    private final Callback<V> callback;
    private final Dispatcher dispatcher;

    public CallbackAdapter(Callback<V> callback, Dispatcher dispatcher) {
        this.callback = callback;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onResult(V result) {
        this.dispatcher.dispatchResult(result, callback);
    }

    @Override
    public void onComplete() {
        this.dispatcher.dispatchComplete(callback);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.dispatcher.dispatchError(errorCode, errorMessage, callback);
    }

    @Override
    public void onCancel() {
        this.dispatcher.dispatchCancel(callback);
    }
}
