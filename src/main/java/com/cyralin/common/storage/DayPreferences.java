/*
 * Static wrappers over the private preferences file named by NAME, each call looking the file up
 * through the given context. putString writes synchronously with commit, putString3 only queues
 * the write with apply, and clear commits so the file is empty before it returns.
 */
package com.cyralin.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the news read lately ("news_ids_cache"), kept apart so that clearing the cache
 * in the settings can drop them all at once.
 */
public class DayPreferences {

    public static final String NAME = "eastnews_day";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putString3(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }
}
