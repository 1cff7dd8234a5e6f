/*
 * Adds alternative names over the inherited AppUtils helpers; setupActivity, init and
 * UIUtils.setStatusBar all end in setupStatusBar.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;

import com.cyralin.eastfirst.AppState;

/**
 * AppUtils (context, resources, toasts, status bar) under the name these screens call it by.
 */
public class UiUtils extends AppUtils {

    public static Context getAppContext() {
        return getContext();
    }

    public static int dip2px(int dp) {
        return dpToPx(dp);
    }

    public static void setupActivity(Activity activity) {
        setupStatusBar(activity);
    }

    public static void init(Activity activity) {
        setupStatusBar(activity);
    }

    public static void setCurrentActivity(Activity activity) {
        // Stores the activity in the static AppState.currentActivity, where it stays referenced
        // until another call replaces it.
        AppState.currentActivity = activity;
    }
}
