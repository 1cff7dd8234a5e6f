/*
 * Turns the wifi check of com.cyralin.common.device.NetworkUtils into a "1" or "0" request
 * parameter.
 */
package com.cyralin.common.util;

import android.content.Context;

import com.cyralin.common.device.NetworkUtils;

/**
 * The "iswifi" request parameter: "1" on wifi, else "0".
 */
public class DeviceParamUtils {

    public static String getParam(Context context) {
        return NetworkUtils.isWifiConnected(context) ? "1" : "0";
    }
}
