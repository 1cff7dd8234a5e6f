package com.cyralin.eastfirst.utils;

/**
 * SystemInfoUtils' request values under the names the car channel reads them by.
 */
public class CommonParams extends SystemInfoUtils {

    public static String getLoginId() {
        return getUserId();
    }

    public static String getAppVer() {
        return getAppVersion();
    }
}
