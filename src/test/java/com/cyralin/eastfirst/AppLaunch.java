/*
 * Drives one cold start through the RunningTask helpers. It checks the manifest's application
 * class, then opens and captures the splash. It waits for the splash to start MainActivity, then
 * polls until the feed list holds rows. Each save of the main screen rewrites one file, so the
 * last frame is the one kept.
 */
package com.cyralin.eastfirst;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.oa.eastfirst.activity.WelcomeActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the device would: Robolectric creates the application named in the manifest,
 * the launcher opens the splash, its timers run until it starts the main screen. Each screen is
 * saved as a PNG under target/. Run with
 * mvn -B test -Dtest=AppLaunch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLaunch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test fails here if the manifest names a different application class.
        assertEquals(BaseTinkerApplication.class, app.getClass());

        WelcomeActivity welcome = RunningTask.launch().get();
        // Runs what the splash posted during setup, so its first frame is drawn before the
        // capture.
        ShadowLooper.idleMainLooper();
        RunningTask.save(welcome, "target/screen-welcome.png");

        Intent next = RunningTask.splashEnds();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = RunningTask.open(next);
        // Allows up to 100 rounds of 100 ms, about ten seconds, for network threads to post
        // results that the main looper then runs. The test carries on even if no rows arrive.
        for (int i = 0; i < 100 && !listsItems(main.findViewById(R.id.listView)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // a device draws frame after frame, over which the rows' pictures fade in as they come
        for (int frame = 0; frame < 10; frame++) {
            Thread.sleep(100);
            RunningTask.save(main, "target/screen-main.png");
        }
    }

    /** The feed's list has items from the network (a device's user waits for them). */
    private static boolean listsItems(View list) {
        if (!(list instanceof ListView) || ((ListView) list).getAdapter() == null) {
            return false;
        }
        ListView feed = (ListView) list;
        // The adapter's count includes header and footer rows, so only a count above them means
        // real items; with 2 headers and no footers, the count must reach 3.
        return feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount();
    }
}
