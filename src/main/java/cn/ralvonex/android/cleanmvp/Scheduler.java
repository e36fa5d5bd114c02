package cn.ralvonex.android.cleanmvp;

/**
 * Abstract the mechanism that we do {@link Task} process in
 */
public interface Scheduler {

    /**
     * Runs the specified runnable on a thread managed by this scheduler
     *
     * @param runnable The runnable
     */
    void execute(Runnable runnable);

    /**
     * Posts the result model back to some thread specified by the {@link Scheduler}
     *
     * @param result   The result
     * @param callback The callback
     */
    <V extends Result> void dispatchResult(V result, Callback<V> callback);

    /**
     * Posts the error back to some thread specified by the {@link Scheduler}
     *
     * @param callback The callback
     */
    <V extends Result> void dispatchError(int errorCode, String errorMessage, Callback<V> callback);

    /**
     * Posts the complete event.
     *
     * @param callback The callback to be invoked.
     */
    <V extends Result> void dispatchComplete(Callback<V> callback);

    /**
     * Posts the cancel event.
     *
     * @param callback The callback to be invoked.
     */
    <V extends Result> void dispatchCancel(Callback<V> callback);
}
