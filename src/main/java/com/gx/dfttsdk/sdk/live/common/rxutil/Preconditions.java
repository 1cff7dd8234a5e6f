/*
 * Static helpers: a null check and two flags that choose the connectivity strategy.
 */
package com.gx.dfttsdk.sdk.live.common.rxutil;

import android.os.Build;

import com.gx.dfttsdk.live.core_framework.config.SdkManager;

/**
 * Argument checks, and which connectivity strategy fits this device and build.
 */
public class Preconditions {

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            // Throws IllegalArgumentException rather than NullPointerException, carrying the
            // caller's message.
            throw new IllegalArgumentException(message);
        }
    }

    /** A debug build logs every network change. */
    public static boolean useDebugStrategy() {
        return SdkManager.getInstance().isDebug();
    }

    /** Before Lollipop network callbacks don't exist; the broadcast is used instead. */
    public static boolean useAlternateStrategy() {
        // True on API levels below 21.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
