/*
 * Static wrappers over android.util.Log, one per level, plus short and older aliases that route to
 * the same few methods. Every message passes through String.valueOf, so a null message is logged
 * as the text null.
 */
package cn.ralvonex.log;

import android.util.Log;

/**
 * The app's logging: every level goes to android.util.Log under the caller's tag.
 * cn.ralvonex.log.Log and cn.ralvonex.logging.Logger hand on to this class.
 */
public class Logger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Keeps debug level while android.util.Log adds the Throwable's stack trace.
     */
    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    /**
     * The short aliases d, i and e route to debug, info and error.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * log without a Throwable is written at info level.
     */
    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * log with a Throwable is written at error level, unlike the two-argument log.
     */
    public static void log(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
