package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.os.Build;

/**
 * com.cyralin.common.device.DeviceUtils under the name the live and push code call it by, with the
 * brand and model.
 */
public class DeviceUtils extends com.cyralin.common.device.DeviceUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
