package com.cyralin.eastfirst.utils;

import android.app.Activity;

/**
 * ActivityStack under the name these screens call it by.
 */
public class ActivityStackManager extends ActivityStack {

    public static void add(Activity activity, int flagActivity) {
        push(activity, flagActivity);
    }
}
