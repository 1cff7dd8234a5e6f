/*
 * Writes messages to the Android log at debug, info or error level; String.valueOf turns a null
 * message into the text null.
 */
package aym.util.log;

import android.util.Log;

/**
 * Log output of the upload screens, by level.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
