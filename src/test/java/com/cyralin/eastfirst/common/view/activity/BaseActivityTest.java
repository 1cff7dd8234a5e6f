/*
 * Sends a down event and, 100 ms later, an up event at y 300 to a fresh BaseActivity on a
 * 360x640dp screen, and takes isFinishing as the result. Three cases show that closing needs both
 * a start near the left edge and enough rightward travel: 5 to 300 closes, 100 to 300 does not,
 * and 5 to 60 does not.
 */
package com.cyralin.eastfirst.common.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BaseActivityTest {

    private boolean swipe(BaseActivity activity, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // No move events are sent between down and up, so only the start and end points reach the
        // activity.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 300, 0));
        return activity.isFinishing();
    }

    @Test
    public void onlyASwipeFromTheLeftEdgeClosesThePage() {
        // Each case builds its own activity, since one that has started finishing stays that way.
        assertTrue(swipe(Robolectric.buildActivity(BaseActivity.class).setup().get(), 5, 300));
        assertFalse(swipe(Robolectric.buildActivity(BaseActivity.class).setup().get(), 100, 300));
        assertFalse(swipe(Robolectric.buildActivity(BaseActivity.class).setup().get(), 5, 60));
    }
}
