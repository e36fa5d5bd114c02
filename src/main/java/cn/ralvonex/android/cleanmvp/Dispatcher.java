package cn.ralvonex.android.cleanmvp;

/**
 * 应用内提供统一的 {@link Dispatcher} 对象，以供请求分发到调度线程执行，和执行结束后调度线程执行结果回调。
 * 采用单例模式。
 */
public class Dispatcher {
    /**
     * Created lazily by getInstance, backed by a ThreadScheduler.
     */
    private static Dispatcher instance;

    private final Scheduler scheduler;

    /**
     * Public so another Scheduler can be supplied, separately from the shared instance.
     */
    public Dispatcher(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Schedules a task to process the given request
     *
     * @param task     A task to process the request
     * @param request  A request carried to the task
     * @param callback A callback, will be called when task processed the request, with result or
     *                 error information carried
     */
    public <T extends Request, R extends Result> void execute(Task<T, R> task, T request, Callback<R> callback) {
        // Request and callback must be set before scheduling, since a pool thread may start the
        // task at once.
        task.setRequest(request);
        // Wraps the caller's callback, so results, errors, completion and cancel go back through
        // this dispatcher to the scheduler's thread rather than the worker thread.
        task.setCallback(new CallbackAdapter<R>(callback, this));
        scheduler.execute(new TaskExecutor(this, task));
    }

    /**
     * Dispatches the resulting model through the scheduler
     *
     * @param result   The result model
     * @param callback The callback
     */
    public <V extends Result> void dispatchResult(V result, Callback<V> callback) {
        this.scheduler.dispatchResult(result, callback);
    }

    /**
     * Dispatches an error through the scheduler
     *
     * @param callback The callback
     */
    final <V extends Result> void dispatchError(int errorCode, String errorMessage, Callback<V> callback) {
        this.scheduler.dispatchError(errorCode, errorMessage, callback);
    }

    /**
     * Indicates that the request process is complete
     *
     * @param callback The callback
     */
    final <V extends Result> void dispatchComplete(Callback<V> callback) {
        this.scheduler.dispatchComplete(callback);
    }

    /**
     * Indicates that the request process is canceled
     *
     * @param callback The callback
     */
    final <V extends Result> void dispatchCancel(Callback<V> callback) {
        this.scheduler.dispatchCancel(callback);
    }

    /**
     * The first call builds the ThreadScheduler. Its Handler binds to the calling thread's Looper,
     * so that thread must have one, usually the main thread.
     */
    public static Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher(new ThreadScheduler());
        }
        return instance;
    }
}
