package com.cyralin.eastfirst.business.newsstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a user's job: the app opened at its main screen as the launcher opens it, the
 * screens the app starts opened in turn, and the time a user waits for the network (the stand-in
 * server answers on other threads while the main looper idles).
 */
public final class UserSteps {

    private UserSteps() {
    }

    /** The main screen, once the news tab lists the first channel's items. */
    public static MainActivity openMain() {
        RunningTask.onTop(MainActivity.class);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        waitUntil("the feed lists items", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return items(feed(main)) > 0;
            }
        });
        return main;
    }

    /** Lets the main looper run, as time passes, until the check holds (at most 10 s). */
    public static void waitUntil(String what, BooleanSupplier check) {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, check.getAsBoolean());
    }

    /** Lets the main looper run for a while, for what has no sign of its end. */
    public static void pause(int millis) {
        for (int i = 0; i < millis / 100; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Opens the screen that the given one started, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        RunningTask.onTop(type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The news tab's list on its current channel. */
    public static ListView feed(Activity main) {
        View list = main.findViewById(R.id.listView);
        return list instanceof ListView ? (ListView) list : null;
    }

    /** The rows of a list that hold its items (not headers or footers). */
    public static int items(ListView list) {
        if (list == null || list.getAdapter() == null) {
            return 0;
        }
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks the list's row of the given item, as a tap on it does. */
    public static void clickItem(ListView list, int item) {
        int position = list.getHeaderViewsCount() + item;
        View row = list.getAdapter().getView(position, null, list);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Pulls the list down from its top and lets go, as a finger does. */
    public static void pullDown(ListView list) {
        long time = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 200; y <= 1000; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the list's footer (its "load more"), as a user does at the list's end. */
    public static void loadMore(ListView list) {
        int last = list.getAdapter().getCount() - 1;
        list.setSelection(last);
        list.getAdapter().getView(last, null, list).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view under the root that shows the text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves the screen as a PNG under target/. */
    public static void save(Activity activity, String file) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
