/*
 * Holds no state either: getInstance returns DeviceFilter.getInstance(context) unchanged, the same
 * object HardwareChecker returns.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

/**
 * DeviceFilter under the name the news navigators call it by.
 */
public class HardwareConfig {

    public static DeviceFilter getInstance(Context context) {
        return DeviceFilter.getInstance(context);
    }
}
