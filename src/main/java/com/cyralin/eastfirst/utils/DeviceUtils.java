package com.cyralin.eastfirst.utils;

/**
 * com.cyralin.common.device.DeviceUtils, with the app's own values (SystemInfoUtils) under the
 * names the push receivers call them by.
 */
public class DeviceUtils extends com.cyralin.common.device.DeviceUtils {

    public static String getDeviceToken() {
        return SystemInfoUtils.getDeviceToken();
    }

    public static String getImei() {
        return SystemInfoUtils.getImei();
    }

    public static String getVersionName() {
        return SystemInfoUtils.getVersion();
    }

    public static String getChannel() {
        return SystemInfoUtils.getChannel();
    }

    public static String getOsVersion() {
        return SystemInfoUtils.getOsVersion();
    }
}
