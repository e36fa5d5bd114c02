/*
 * Runnable queued on the scheduler's pool; on a worker thread it calls Task.execute, which runs
 * process with the request already set.
 */
package cn.ralvonex.android.cleanmvp;

// The runnable to delegate task execution
class TaskExecutor implements Runnable {
    final Dispatcher dispatcher;
    final Task task;

    TaskExecutor(Dispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        this.task.execute();
    }
}
