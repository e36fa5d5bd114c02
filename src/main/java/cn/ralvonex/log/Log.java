/*
 * Static v, d, i and e forward to Logger's verbose, debug, info and error with the same arguments.
 */
package cn.ralvonex.log;

/**
 * android.util.Log's short names for the app's Logger.
 */
public class Log {

    public static void v(String tag, String msg) {
        Logger.verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Logger.error(tag, msg, t);
    }
}
