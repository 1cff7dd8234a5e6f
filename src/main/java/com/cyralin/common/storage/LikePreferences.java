/*
 * Static access to the private preferences file NAME, holding one long per key, with defValue
 * returned for a missing key. Writes and removals use apply, so they reach memory at once and disk
 * later. clear uses commit and has finished writing when it returns.
 */
package com.cyralin.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When each news was liked or trampled, by key; clearing the cache in the settings drops them.
 */
public class LikePreferences {

    public static final String NAME = "eastnews_like";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong2(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void remove2(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }
}
