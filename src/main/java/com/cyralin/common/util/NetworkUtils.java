/*
 * Reads the active connection from ConnectivityManager and names it. Both methods return the
 * string "null", not a null reference, when no network is connected, and "wifi" for wifi.
 * Otherwise getNetworkType sorts by mobile subtype and getApnType lower-cases the connection's
 * extra info.
 */
package com.cyralin.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network type as the report parameters name it: "wifi", "2g", "3g", "4g" or "null" without a network.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return "null";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Only the listed older subtypes give "2g" and only LTE gives "4g"; every other subtype,
        // unknown ones included, falls to "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "3g";
        }
    }

    /**
     * The access point type: "wifi", the mobile APN's name in lower case, or "null".
     */
    public static String getApnType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return "null";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String extra = info.getExtraInfo();
        // toLowerCase follows the default locale; a connection without extra info also reports
        // "null".
        return extra == null ? "null" : extra.toLowerCase();
    }
}
