package com.cyralin.eastfirst;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/**
 * The host's part: makes the activity the top of the app's task, as ActivityManager reports it on
 * a device (BaseActivity asks before handling NotifyHub messages).
 */
public class RunningTask {

    public static void onTop(Class<?> activity) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, activity);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
    }
}
