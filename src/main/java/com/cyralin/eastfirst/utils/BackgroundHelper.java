package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the area behind a translucent status bar: a view of the status bar's height at the top
 * of the window, shown while tinting is on, with the content kept below it.
 */
public class BackgroundHelper {

    private final View tintView;
    private final View contentView;

    public BackgroundHelper(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        decor.addView(tintView);
        contentView = activity.findViewById(android.R.id.content);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        contentView.setPadding(0, enabled ? tintView.getLayoutParams().height : 0, 0, 0);
    }

    public void setColorRes(int colorRes) {
        tintView.setBackgroundColor(tintView.getResources().getColor(colorRes));
    }
}
