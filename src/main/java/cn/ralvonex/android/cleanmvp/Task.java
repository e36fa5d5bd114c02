package cn.ralvonex.android.cleanmvp;

/**
 * Extracts the request processing code into a separate Task, which allows submission to
 * something that can manage callbacks, threads, caching, etc.
 */
public abstract class Task<Q extends Request, P extends Result> {
    /**
     * Dispatcher.execute sets both fields before the task is handed to the scheduler.
     */
    private Q request;
    private Callback<P> callback;

    public Task() {
    }

    /**
     * 设置该任务携带的 {@link Request}
     */
    public void setRequest(Q request) {
        this.request = request;
    }

    /**
     * 设置该任务携带的 {@link Callback}
     */
    public void setCallback(Callback<P> callback) {
        this.callback = callback;
    }

    public Callback<P> getCallback() {
        return callback;
    }

    /**
     * The cast holds only if the callback is an ErrorCallback. Dispatcher.execute always installs
     * a CallbackAdapter, which is one.
     */
    public ErrorCallback<P> getErrorCallback() {
        return (ErrorCallback<P>) this.callback;
    }

    /**
     * Processes the request and invokes methods on the callback
     */
    void execute() {
        // Runs on the calling thread. Through Dispatcher that is a pool thread, so process must
        // not touch views directly.
        process(this.request);
    }

    /**
     * Process this task
     *
     * @param request The request
     */
    protected abstract void process(Q request);
}
