/*
 * Writes and reads values in one private preferences file named PREFS_NAME. Every call opens that
 * file through prefs(context).
 */
package com.gx.dfttsdk.live.core_framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the SDK's shared preferences file.
 */
public class PrefsUtils {

    public static final String PREFS_NAME = "gxcoreframework_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, int, long, float or boolean; any other value is stored as its text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // The type tests choose the typed setter; other types, such as a Double 1.5, fall through
        // and are stored as the text "1.5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value goes to putString as null, which SharedPreferences treats like remove.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Only text entries can be read here; a key written as an int, long, float or boolean
        // makes SharedPreferences throw ClassCastException.
        return prefs(context).getString(key, defaultValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
