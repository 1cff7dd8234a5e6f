/*
 * Reads app, device and network facts for request parameters, each through a static method that
 * turns every failure into the text "null". Most readers wrap the platform call in a try and map a
 * null or empty result to that same text, so a caller never gets a null reference or an exception
 * from them. getDeviceId chains two of the readers, preferring the telephony id and falling back
 * to the settings id. getSdkVer alone works on a string it is given rather than on the device.
 */
package com.gx.dfttsdk.live.core_framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device and app facts sent as common request parameters. A fact that can't be read
 * (missing permission, no telephony) is the text "null", as the parameters' defaults are.
 */
public class DeviceInfoUtils {

    /**
     * The four-letter text, not a null reference, so callers detect an unreadable fact with
     * UNKNOWN.equals, as getDeviceId does.
     */
    private static final String UNKNOWN = "null";

    public static String getAppName(Context context) {
        try {
            // A null context also ends in the catch, because the first call inside the try throws,
            // so the result is "null".
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? UNKNOWN : label.toString();
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? UNKNOWN : info.versionName;
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService can give null, and getDeviceId throws a SecurityException without
            // the phone-state permission; the catch turns that into "null".
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null || imei.length() == 0 ? UNKNOWN : imei;
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager == null ? null : manager.getLine1Number();
            return number == null || number.length() == 0 ? UNKNOWN : number;
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null || id.length() == 0 ? UNKNOWN : id;
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    /**
     * The IMEI where it can be read, else the Android id.
     */
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        // When both readers fail the result is still "null", so a caller can get "null" even from
        // this fallback.
        return UNKNOWN.equals(imei) ? getAndroidId(context) : imei;
    }

    public static String getPhoneModel(Context context) {
        // Ignores the context; the value comes from Build alone.
        return Build.MODEL;
    }

    public static String getDevice() {
        // Manufacturer and model joined by one space, read straight from Build and not wrapped in
        // a try.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * "wifi", "mobile", or "null" without a connection.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return UNKNOWN;
            }
            // Any connected type other than TYPE_WIFI, such as ethernet, is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    /**
     * The SDK version as the server counts it: the version name's digits, e.g. "1.2.0" gives
     * "120".
     */
    public static String getSdkVer(String ver) {
        if (ver == null) {
            return UNKNOWN;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < ver.length(); i++) {
            // Every non-digit is dropped wherever it stands, e.g. "v2.10-beta" gives "210"; text
            // with no digit at all gives "null".
            if (Character.isDigit(ver.charAt(i))) {
                digits.append(ver.charAt(i));
            }
        }
        return digits.length() == 0 ? UNKNOWN : digits.toString();
    }
}
