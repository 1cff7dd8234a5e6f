/*
 * Wraps Android debug and error logging behind one shared static switch, and logs a fixed
 * placeholder message when the text is null or empty.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    /**
     * The flag is public and mutable, so any caller can silence both methods for the whole process
     * at once.
     */
    public static boolean enabled = true;

    public LogUtil() {
    }

    public static void debug(String tag, String text) {
        if(enabled) {
            if(!TextUtils.isEmpty(text)) {
                Log.d(tag, text);
            } else {
                Log.d(tag, "打印内容为空");
            }
        }

    }

    public static void error(String tag, String text) {
        if(enabled) {
            if(!TextUtils.isEmpty(text)) {
                Log.e(tag, text);
            } else {
                Log.e(tag, "打印内容为空");
            }
        }

    }
}
