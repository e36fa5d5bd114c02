/*
 * Runs work on a thread pool and delivers result, complete, error and cancel events by posting
 * notifier runnables to a Handler, so callbacks run on the handler's thread rather than on the
 * worker.
 */
package cn.ralvonex.android.cleanmvp;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Delegates task processing to a thread pool and posts callbacks through a handler.
 */
public class ThreadScheduler implements Scheduler {
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this scheduler, so
     * construction must happen on a thread that has one.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Two core threads, at most six, and a 30-second keep-alive for threads above core; the
     * unbounded queue holds tasks waiting for a thread.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 6, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public <V extends Result> void dispatchResult(V result, Callback<V> callback) {
        // The result is captured in the notifier now and read on the handler's thread later.
        this.mainHandler.post(new ResultNotifier(this, callback, result));
    }

    @Override
    public <V extends Result> void dispatchComplete(Callback<V> callback) {
        this.mainHandler.post(new CompleteNotifier(this, callback));
    }

    @Override
    public <V extends Result> void dispatchError(int errorCode, String errorMessage, Callback<V> callback) {
        this.mainHandler.post(new ErrorNotifier(this, callback, errorCode, errorMessage));
    }

    @Override
    public <V extends Result> void dispatchCancel(Callback<V> callback) {
        this.mainHandler.post(new CancelNotifier(this, callback));
    }
}
