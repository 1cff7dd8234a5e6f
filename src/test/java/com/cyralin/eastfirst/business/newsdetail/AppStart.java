package com.cyralin.eastfirst.business.newsdetail;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.config.AppConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/**
 * The process state BaseApplicationLike.onCreate sets first (context holders, main handler,
 * config), for tests that open detail's screens.
 */
public class AppStart {

    public static Context init() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        AppState.setContext(context);
        AppState.setHandler(new Handler(Looper.getMainLooper()));
        AppConfig.init(context);
        return context;
    }

    /**
     * Makes the activity the top of the app's task, as ActivityManager reports it on a device
     * (BaseActivity asks before handling NotifyHub messages).
     */
    public static void onTop(Class<?> activity) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, activity);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
    }
}
