package com.cyralin.eastfirst.utils;

import android.content.Context;

/**
 * Objects and flags kept in preferences, in PreferenceHelper's format, so that either class reads
 * what the other wrote.
 */
public class CacheUtils {

    public static Object readObject(Context context, String key) {
        return PreferenceHelper.getObject(context, key);
    }

    public static boolean saveObject(Context context, String name, String key, Object object) {
        return PreferenceHelper.putObject(context, name, key, object);
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return PreferenceHelper.getBoolean2(context, name, key);
    }
}
