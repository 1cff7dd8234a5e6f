/*
 * Reads the active network from ConnectivityManager and reduces it to three codes; the boolean
 * helpers all compare against those codes.
 */
package com.cyralin.common.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: getNetworkType gives 0 without a network, 1 on wifi, 2 on mobile data.
 */
public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private static NetworkInfo getActiveInfo(Context context) {
        // A null context or a missing service counts as no network rather than throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that is present but not connected counts as none.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected network that is not wifi is reported as TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != TYPE_NONE;
    }

    /**
     * isNetworkConnected and isConnected run the same test as isNetworkAvailable.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == TYPE_WIFI;
    }
}
