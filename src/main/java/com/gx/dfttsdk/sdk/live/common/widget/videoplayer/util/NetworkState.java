/*
 * Classifies the current mobile connection by its radio subtype, using NetworkUtils to find the
 * active network. Wi-Fi or no connection counts as neither 4G nor slow.
 */
package com.gx.dfttsdk.sdk.live.common.widget.videoplayer.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * How fast the mobile network is: 4G, or slower than 3G.
 */
public class NetworkState {

    public static boolean is4GNetwork(Context context) {
        NetworkInfo info = NetworkUtils.activeNetwork(context);
        // isMobileNetwork is checked first, so getSubtype is read only when a connected mobile
        // network was found.
        return NetworkUtils.isMobileNetwork(context) && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    public static boolean isSlowNetwork(Context context) {
        if (!NetworkUtils.isMobileNetwork(context)) {
            return false;
        }
        switch (NetworkUtils.activeNetwork(context).getSubtype()) {
            // These are the 2G-generation subtypes; every other subtype, 3G and up or unknown,
            // counts as not slow.
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }
}
