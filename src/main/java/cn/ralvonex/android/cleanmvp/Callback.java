package cn.ralvonex.android.cleanmvp;

/**
 * A callback signature will be return when the async execution finished.
 */
public interface Callback<R> {
    /**
     * Provide result, becareful of unchecked cast
     *
     * @param result Result
     */
    void onResult(R result);

    /**
     * Delivered on the thread chosen by the Scheduler; under ThreadScheduler, that is the
     * handler's thread.
     */
    void onComplete();
}
