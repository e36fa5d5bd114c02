package cn.ralvonex.android.cleanmvp;

/**
 * The callback that may fail
 */
public interface ErrorCallback<R> extends Callback<R> {
    /**
     * Error happened during the lifecycle of a task.
     *
     * @param errorCode    The error code
     * @param errorMessage The message
     */
    void onError(final int errorCode, final String errorMessage);

    /**
     * Notifiers deliver this only when the callback implements ErrorCallback; plain Callbacks
     * never receive it.
     */
    void onCancel();
}
