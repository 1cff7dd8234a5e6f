package com.cyralin.eastfirst.config;

/**
 * The app's id and key as the push token report sends them.
 */
public class AppDeviceInfo {

    public static String APP_ID = AppConfig.appTypeId;
    public static String APP_KEY = AppConfig.softId;
}
