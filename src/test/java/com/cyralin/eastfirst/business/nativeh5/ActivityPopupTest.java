/*
 * Checks that the server's activity pop-up shows on a later start of the main screen, that a tap
 * on its first picture opens that activity's page, and that it does not show again. The AppUser
 * rule drives the app: the test opens the Mine screen and then restarts it. The popsUp condition,
 * polled by waitUntil, scans the dialogs Robolectric has recorded for a showing one that holds the
 * gallery pager and stores it in a shared one-element array.
 */
package com.cyralin.eastfirst.business.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActivityPopupTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void fromTheSecondStartTheServersActivitiesPopUpAndOpenTheirPage() throws Exception {
        user.openMine();
        final MainActivity main = user.restart();

        // A one-element array lets the anonymous Callable hand the found dialog back, since it can
        // only capture effectively final locals.
        final Dialog[] popup = new Dialog[1];
        Callable<Boolean> popsUp = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every recorded dialog is checked, so the last one that is still showing and
                // holds the gallery pager is the one kept.
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown.isShowing() && shown.findViewById(R.id.vp_activity_gallery) != null) {
                        popup[0] = shown;
                    }
                }
                return popup[0] != null;
            }
        };
        assertTrue("no activity pop-up", user.waitUntil(popsUp));
        ViewPager pages = (ViewPager) popup[0].findViewById(R.id.vp_activity_gallery);
        // At this screen, 360dp wide at xxhdpi, the width is 1080 pixels, so the next check
        // expects 1080 * 7 / 10 = 756; multiplying before dividing keeps the integer result exact.
        assertEquals(2, pages.getAdapter().getCount());
        // the picture takes its width, 70% of the screen's
        assertEquals(main.getResources().getDisplayMetrics().widthPixels * 7 / 10, pages.getChildAt(0).findViewById(R.id.img).getWidth());
        RunningTask.save(popup[0].getWindow().getDecorView(), "target/screen-activity-popup.png");

        user.tap(pages.getChildAt(0).findViewById(R.id.img));
        Intent page = user.started(main);
        assertEquals(MallAndHuodongActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://localhost:8080/activity/lantern-quiz.html", page.getStringExtra("url"));

        // it pops up once: the next start shows no pop-up
        user.restart();
        // The array still holds the first dialog, so it is cleared here; otherwise the condition
        // would return true at once.
        popup[0] = null;
        assertFalse(user.waitUntil(popsUp));
    }
}
