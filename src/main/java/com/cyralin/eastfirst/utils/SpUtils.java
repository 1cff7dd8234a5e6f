/*
 * putBoolean passes the file name, key and value unchanged to PreferenceHelper.putBoolean.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

/**
 * PreferenceHelper's named-file flags under the name GoldCoinsTreeDialog calls them by.
 */
public class SpUtils {

    public static void putBoolean(Context context, String name, String key, boolean value) {
        PreferenceHelper.putBoolean(context, name, key, value);
    }
}
