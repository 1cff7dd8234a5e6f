/*
 * Holds no state: getInstance returns whatever DeviceFilter.getInstance gives for that context.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

/**
 * DeviceFilter under the name MiPushReceiver calls it by.
 */
public class HardwareChecker {

    public static DeviceFilter getInstance(Context context) {
        return DeviceFilter.getInstance(context);
    }
}
