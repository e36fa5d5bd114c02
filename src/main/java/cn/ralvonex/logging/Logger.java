package cn.ralvonex.logging;

/**
 * The older name of cn.ralvonex.log.Logger.
 */
public class Logger {

    public static void log(String tag, String msg) {
        cn.ralvonex.log.Logger.log(tag, msg);
    }
}
