/*
 * Writes debug and error messages to Logcat, tagged with the class's simple name and gated by one
 * static on/off flag.
 */
package com.cyralin.eastfirst.common.view.widget.cropiwa.util;

import android.util.Log;

public class CropIwaLog {

    private static final String LOG_TAG = CropIwaLog.class.getSimpleName();

    private static boolean LOG_ON = true;

    public static void setEnabled(boolean enabled) { LOG_ON = enabled; }

    public static void d(String msg, Object... fmtArgs) {
        if (LOG_ON) {
            // Formatting happens only while logging is on, so disabled calls skip String.format; a
            // malformed pattern throws here.
            msg = String.format(msg, fmtArgs);
            Log.d(LOG_TAG, msg);
        }
    }

    public static void e(String msg, Throwable error) {
        if (LOG_ON) {
            Log.e(LOG_TAG, msg, error);
        }
    }
}
