package com.cyralin.eastfirst.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Once-only flags: whether the first-run settings were saved, and whether the "log in to keep
 * your share reward" hint is still due (it is shown once).
 */
public class FirstRunPreference {

    private static final String NAME = "first_run";
    private static final String KEY_SAVE_CONFIG = "save_config";
    private static final String KEY_SHARED = "shared";
    private static final String KEY_SHARE_THRESHOLD = "share_threshold";

    private static FirstRunPreference instance;
    private final SharedPreferences prefs;

    private FirstRunPreference(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FirstRunPreference getInstance(Context context) {
        if (instance == null) {
            instance = new FirstRunPreference(context);
        }
        return instance;
    }

    public boolean isSaveConfig() {
        return prefs.getBoolean(KEY_SAVE_CONFIG, false);
    }

    public void setSaveConfig(boolean saved) {
        prefs.edit().putBoolean(KEY_SAVE_CONFIG, saved).apply();
    }

    public boolean isShared() {
        return prefs.getBoolean(KEY_SHARED, true);
    }

    public void setShared(boolean shared) {
        prefs.edit().putBoolean(KEY_SHARED, shared).apply();
    }

    /** Whether the hint shown at the fifth successful share is still due (true until shown once). */
    public boolean isShareThreshold() {
        return prefs.getBoolean(KEY_SHARE_THRESHOLD, true);
    }

    public void setShareThreshold(boolean due) {
        prefs.edit().putBoolean(KEY_SHARE_THRESHOLD, due).apply();
    }
}
