/*
 * Test helpers that open screens the way the system would. Each opener first records the activity
 * as the task's top in the shadow ActivityManager, then builds the activity through a full
 * Robolectric lifecycle and runs the main looper. splashEnds polls for the activity the splash
 * starts. save renders a window or a view into a PNG file.
 */
package com.cyralin.eastfirst;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyralin.eastfirst.business.taskcenter.action.TaskCenterHelper;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.oa.eastfirst.activity.WelcomeActivity;
import com.toutiao.yangtse.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The host's part: makes the activity the top of the app's task, as ActivityManager reports it on
 * a device (BaseActivity asks before handling NotifyHub messages); opens the screens the app starts
 * as the system opens them, the splash from the launcher; spaces taps as a user's; saves a screen
 * as a PNG, to look at.
 */
public class RunningTask {

    public static void onTop(Class<?> activity) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, activity);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the whole task list with this one task, so the running tasks report only this
        // activity until the next call.
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** A user's taps come more than the app's 1 s apart (ClickUtils drops a quicker one). */
    public static void aSecondLater() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    /** The launcher opens the splash. */
    public static ActivityController<WelcomeActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // The splash is recorded as the top before setup, so checks made during its creation
        // already see it.
        onTop(WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
    }

    /** The screen that the splash starts once its time is up. */
    public static Intent splashEnds() {
        Intent next = null;
        // Allows at most 200 rounds of 50 ms of real time, about ten seconds, and stops at the
        // first activity started.
        for (int i = 0; i < 200 && next == null; i++) {
            // the splash's ad counts down on a timer of its own, in real time
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Moves the main looper's clock on by one second and runs what falls due, so the
            // splash's posted delays expire without a real wait.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // getNextStartedActivity removes the intent it returns, so a later call does not see
            // the same start again.
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the splash started no screen", next);
        return next;
    }

    /** Opens the screen that the intent starts, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        assertNotNull("no screen was started", intent);
        Class<? extends Activity> type;
        try {
            // The intent must name its component, because the activity class is found by that
            // class name.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        onTop(type);
        // The cast to T is unchecked, so if the caller's type differs from the intent's class, the
        // failure appears at the caller's assignment.
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen a task of the task centre opens, tapped in the main screen. */
    public static Activity openTask(int id) {
        Activity host = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TaskCenterRevisionBean.DataBean task = new TaskCenterRevisionBean.DataBean();
        task.setId(id);
        // onTaskClick starts the task's screen from the main screen, and the shadow of host hands
        // that intent on to open.
        TaskCenterHelper.onTaskClick(task, host);
        return open(Shadows.shadowOf(host).getNextStartedActivity());
    }

    /** The main screen on its Mine tab. */
    public static MainActivity mineTab() {
        onTop(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tap on the bottom bar's Mine button switches tabs, and running the looper completes
        // the switch.
        main.findViewById(R.id.rb_bottom_mine).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Saves the screen as a PNG, to look at. */
    public static void save(Activity activity, String file) {
        View decor = activity.getWindow().getDecorView();
        // Runs 100 ms of queued main-looper work first, so pending work is done before drawing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The view is measured and laid out at its current size, so the capture keeps the window's
        // own dimensions.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        save(decor, file);
    }

    /** Saves the view as a PNG, to look at. */
    public static void save(View view, String file) {
        // A view that still has zero size gives a 1 by 1 bitmap, since createBitmap rejects
        // dimensions of zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
