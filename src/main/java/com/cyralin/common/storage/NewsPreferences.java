/*
 * Static typed getters and setters over the private "eastnews" preferences file. The plain putters
 * commit on the calling thread and block until the file is written. The 2 and 3 variants apply,
 * updating the in-memory values at once and writing to disk later. putLong3AsyncEcecuteTask
 * instead hands a commit to the AsyncTask pool, so the value changes only when that task runs.
 */
package com.cyralin.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * The app's main preferences ("eastnews", the file PreferenceHelper and EastNewsPrefs share).
 * putXxx commit at once; putXxx2 and putLong3 apply in the background.
 */
public class NewsPreferences {

    public static final String NAME = "eastnews";

    /**
     * Android hands back the same SharedPreferences object for a given name within a process, so
     * every wrapper here reads and writes one shared set of values.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt2(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong3(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putLong3AsyncEcecuteTask(Context context, final String key, final long value) {
        // The SharedPreferences object is taken on the caller's thread so the task needs only the
        // key and value. A getLong right after this returns may still see the old value, since the
        // edit happens whenever the pool runs it, in no fixed order with other writes.
        final SharedPreferences prefs = prefs(context);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                prefs.edit().putLong(key, value).commit();
            }
        });
    }
}
