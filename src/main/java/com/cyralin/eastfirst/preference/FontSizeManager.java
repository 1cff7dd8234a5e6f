package com.cyralin.eastfirst.preference;

import android.content.Context;

import com.cyralin.common.storage.NewsPreferences;

/**
 * The news font size level chosen in the settings: 0 small, 1 normal (the default), 2 large,
 * 3 extra large.
 */
public class FontSizeManager {

    private static final String KEY_FONT_SIZE = "font_size_level";

    private static FontSizeManager instance;
    private final Context context;

    private FontSizeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FontSizeManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontSizeManager(context);
        }
        return instance;
    }

    public int getFontSize() {
        return NewsPreferences.getInt(context, KEY_FONT_SIZE, 1);
    }

    public void setFontSize(int level) {
        NewsPreferences.putInt(context, KEY_FONT_SIZE, level);
    }
}
