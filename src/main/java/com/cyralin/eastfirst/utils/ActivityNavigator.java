package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.Intent;

import com.cyralin.eastfirst.common.view.activity.MainActivity;

/**
 * What is open in the app, and the way back to the main screen.
 */
public class ActivityNavigator {

    public static boolean isAppRunning() {
        return ActivityStack2.getInstance().getActivityCount() > 0;
    }

    public static boolean isMainActivityAlive() {
        return ActivityStack2.getInstance().hasActivity(MainActivity.class.getCanonicalName());
    }

    public static boolean isTopActivity(String className) {
        return className != null && className.equals(ActivityStack2.getInstance().getTopActivityName());
    }

    public static void backToMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
