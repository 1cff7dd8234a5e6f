/*
 * Keeps a view's height equal to the bottom of the window's visible area, re-measured on every
 * global layout, so the view follows changes in that area. hasNavigationBar separately reports
 * whether the device shows an on-screen navigation bar, using a framework resource and a system
 * property.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public class NavigationBarAdjuster {

    private View view;
    private int lastHeight;
    private ViewGroup.LayoutParams layoutParams;

    public static void attach(View content) {
        // The instance is kept alive only by the layout listener it registers, so nothing needs to
        // hold it.
        new NavigationBarAdjuster(content);
    }

    private NavigationBarAdjuster(View content) {
        view = content;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight();
            }
        });
        // Read once here; later height changes are written to this same object.
        layoutParams = view.getLayoutParams();
    }

    private void adjustHeight() {
        int currentHeight = visibleHeight();
        // Only a change sets the height and requests layout, which keeps the layout pass from
        // retriggering itself. lastHeight starts at 0, so the first non-zero bottom always
        // applies; a bottom going from 1920 to 1100 sets the height to 1100.
        if (currentHeight != lastHeight) {
            layoutParams.height = currentHeight;
            view.requestLayout();
            lastHeight = currentHeight;
        }
    }

    private int visibleHeight() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // The bottom coordinate of the visible frame, not its height.
        return r.bottom;
    }

    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // Read by reflection; "1" forces false and "0" forces true, while any other value or a
            // reflection failure keeps the resource value.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }


}
