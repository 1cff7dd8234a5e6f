/*
 * Lazy singleton that reads and writes the saved version name in NewsPreferences.
 * getSavedVersionName is null until the first refresh. Callers compare it with the running version
 * before calling refreshVersionName, since refreshing first would hide the change.
 */
package com.cyralin.common.util;

import android.content.Context;

import com.cyralin.common.storage.NewsPreferences;

/**
 * The version name the app last ran with ("version_name"), which AppVersionUtils compares
 * against to tell an upgrade.
 */
public class AppVersion {

    public static final String KEY_VERSION_NAME = "version_name";

    private static AppVersion instance;
    private final Context context;

    private AppVersion(Context context) {
        // The application context is kept so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppVersion getInstance(Context context) {
        if (instance == null) {
            instance = new AppVersion(context);
        }
        return instance;
    }

    public String getSavedVersionName() {
        return NewsPreferences.getString(context, KEY_VERSION_NAME, null);
    }

    public void refreshVersionName() {
        NewsPreferences.putString(context, KEY_VERSION_NAME, SystemUtils.getVersionName(context));
    }
}
