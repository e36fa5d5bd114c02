/*
 * Runnable that passes its throwable and the handler's context to CrashHandler.writeLogFile, which
 * CrashHandler runs on a new thread.
 */
package cn.ralvonex.facade.crash;

class LogWriterTask implements Runnable {

    final Throwable throwable;

    final CrashHandler handler;

    LogWriterTask(CrashHandler handler, Throwable throwable) {
        this.handler = handler;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        handler.writeLogFile(handler.context, throwable);
    }

}
