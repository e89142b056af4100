/*
 * Static logging helpers that send messages to android.util.Log, using this class's full name as
 * the tag, with every call gated by the DEBUG constant.
 */
package app.prize;

import android.util.Log;

public class Logger {

    /**
     * Compile-time switch; when false, every method here drops its message.
     */
    public static final boolean DEBUG = true;

    public static void debug(String string) {
        if (DEBUG) {
            Log.d(Logger.class.getName(), string);
        }
    }

    public static void info(String string) {
        if (DEBUG) {
            Log.i(Logger.class.getName(), string);
        }
    }

    public static void error(String string) {
        if (DEBUG) {
            Log.e(Logger.class.getName(), string);
        }
    }

    public static void verbose(String string) {
        if (DEBUG) {
            Log.v(Logger.class.getName(), string);
        }
    }

    /**
     * Logs at verbose level, exactly as verbose() does.
     */
    public static void trace(String string) {
        if (DEBUG) {
            Log.v(Logger.class.getName(), string);
        }
    }

    /**
     * Sends the message at debug level.
     */
    public static void log(String string) {
        debug(string);
    }

    public static void warn(String string) {
        if (DEBUG) {
            Log.w(Logger.class.getName(), string);
        }
    }
}
