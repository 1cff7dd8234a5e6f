/*
 * setStatusBar only calls the inherited setupStatusBar with the same activity.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;

/**
 * UiUtils under the name LivePlayerActivity calls it by.
 */
public class UIUtils extends UiUtils {

    public static void setStatusBar(Activity activity) {
        setupStatusBar(activity);
    }
}
