package com.cyralin.eastfirst.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.oa.eastfirst.activity.WelcomeActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The ads as the app shows them from its start, against the stand-in ad service (stubs/server,
 * AdArea and data/ads/ads.json).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdJobsTest {

    @Test
    public void splashShowsItsAdAndCountsDownThenTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the first start fetches the ad switches; the splash shows an ad from the next start on
        ActivityController<WelcomeActivity> first = launch(app);
        for (int i = 0; i < 100 && NewsPreferences.getInt(app, "profit_ori", 0) == 0; i++) {
            run(100);
        }
        assertEquals(3, NewsPreferences.getInt(app, "profit_ori", 0));
        first.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();

        WelcomeActivity welcome = launch(app).get();
        ImageView ad = (ImageView) welcome.findViewById(R.id.iv_ad_a);
        TextView skip = (TextView) welcome.findViewById(R.id.tv_pass);
        List<String> labels = new ArrayList<>();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            run(50);
            if (skip.getVisibility() == View.VISIBLE && !labels.contains(skip.getText().toString())) {
                labels.add(skip.getText().toString());
                if (labels.size() == 1) {
                    save(welcome, "target/screen-splash-ad.png");
                    assertNotNull("the ad's picture is shown", ad.getDrawable());
                }
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Arrays.asList("Skip ad 3s", "Skip ad 2s", "Skip ad 1s"), labels);
        assertNotNull("the splash started no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static ActivityController<WelcomeActivity> launch(Application app) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, WelcomeActivity.class));
        onTop(app, WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
    }

    /** Lets the app's threads and the server work for the given time, the main thread's clock keeping pace. */
    private static void run(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 10) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private static void onTop(Context context, Class<? extends Activity> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, activity);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private static void save(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
