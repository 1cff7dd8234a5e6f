/*
 * Forwards a tagged debug message to the inherited LogUtils.debugWithTag.
 */
package com.cyralin.common.util.logging;

import com.cyralin.common.logging.LogUtils;

/**
 * Debug output through LogUtils.
 */
public class DebugLog extends LogUtils {

    public static void print(String tag, String msg) {
        debugWithTag(tag, msg);
    }
}
