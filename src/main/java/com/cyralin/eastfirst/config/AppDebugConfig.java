/*
 * Decides whether a given IMEI belongs to the comma-separated device list in resources, reading
 * that list again on each call; isTestDevice and isEnabled both give the same answer as
 * isDebugDevice.
 */
package com.cyralin.eastfirst.config;

import android.text.TextUtils;

import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.Arrays;
import java.util.List;

/**
 * Debug switches: the developers' devices (by IMEI, listed in R.string.debug_devices, comma
 * separated) get debug tools such as full request logging; bugtagsEnabled turns on the crash
 * reporter's page tracking.
 */
public class AppDebugConfig {

    /**
     * Static, non-final flags, false until other code assigns them.
     */
    public static boolean bugtagsEnabled = false;
    public static boolean debugEnabled = false;

    public static boolean isDebugDevice(String imei) {
        // An empty IMEI or no application context gives false, with no list lookup.
        if (TextUtils.isEmpty(imei) || AppUtils.getContext() == null) {
            return false;
        }
        String devices = AppUtils.getContext().getString(R.string.debug_devices);
        // Entries are compared exactly, so any spaces around a comma become part of an entry.
        List<String> list = Arrays.asList(devices.split(","));
        return list.contains(imei);
    }

    public static boolean isTestDevice(String imei) {
        return isDebugDevice(imei);
    }

    public static boolean isEnabled(String imei) {
        return isDebugDevice(imei);
    }
}
