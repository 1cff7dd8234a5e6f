package com.cyralin.eastfirst.common.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyralin.common.file.FileUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.common.domain.model.ScreenAdInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BaseActivityTest {

    private boolean swipe(BaseActivity activity, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 300, 0));
        return activity.isFinishing();
    }

    @Test
    public void onlyASwipeFromTheLeftEdgeClosesThePage() {
        assertTrue(swipe(Robolectric.buildActivity(BaseActivity.class).setup().get(), 5, 300));
        assertFalse(swipe(Robolectric.buildActivity(BaseActivity.class).setup().get(), 100, 300));
        assertFalse(swipe(Robolectric.buildActivity(BaseActivity.class).setup().get(), 5, 60));
    }

    /** The user leaves the app: the host reports its process in the background and the screen stops. */
    private void leave(ActivityController<MainActivity> main) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(process));
        main.pause().stop();
    }

    @Test
    public void thePopupAdShowsEachTimeTheAppComesBackWhenItIsDue() {
        Application app = RuntimeEnvironment.getApplication();
        FileUtils.putObject(app, "data", "ad",
                new ScreenAdInfo(true, 0, true, 0, "http://localhost/ad.html", System.currentTimeMillis()));
        NewsPreferences.putLong(app, "ad_show_interval", 0L);
        RunningTask.onTop(MainActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        for (int i = 0; i < 2; i++) {
            leave(main);
            main.restart().resume();
            assertNotNull(main.get().findViewById(R.id.iv_pass));
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertNull(main.get().findViewById(R.id.iv_pass));
        }
    }
}
