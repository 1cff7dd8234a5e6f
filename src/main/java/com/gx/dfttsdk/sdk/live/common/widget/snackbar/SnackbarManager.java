/*
 * Tracks every snackbar on screen in one static map from tag to view, in insertion order, shared
 * by both builder types. present attaches a built view to the given container or, failing that, to
 * the activity's content view. It first removes any view under the same tag. A positive duration
 * posts a timed dismissal that acts only if the same view is still registered under its tag. Views
 * are added and removed here, so calls belong on the main thread.
 */
package com.gx.dfttsdk.sdk.live.common.widget.snackbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the snackbars over a screen: one per tag (a new one replaces the old of the same tag),
 * at the top or bottom of its container, until its time is up, it is tapped (when it closes on
 * tap) or it is dismissed.
 */
public class SnackbarManager {

    static final long LENGTH_SHORT = 2000;
    static final long LENGTH_LONG = 3500;
    /**
     * Not positive, so present schedules no dismissal; the snackbar stays until dismissed or
     * replaced.
     */
    static final long LENGTH_INDEFINITE = -1;

    /**
     * Insertion order makes the last key the newest snackbar, which dismiss() relies on;
     * re-showing a tag removes and re-puts it, moving it to the end.
     */
    private static final Map<String, View> shown = new LinkedHashMap<String, View>();
    /**
     * Only ever incremented, so each untagged snackbar gets its own key and none replaces another.
     */
    private static int untagged;

    public static void show(SnackbarBuilder snackbar) {
        show(snackbar, null);
    }

    public static void show(SnackbarBuilder snackbar, String tag) {
        present(snackbar.context, null, tag, snackbar.createView(), snackbar.top, snackbar.duration);
    }

    public static void show(LiveSnackbar snackbar, ViewGroup container, String tag) {
        present(snackbar.context, container, tag, snackbar.createView(), snackbar.top, snackbar.duration);
    }

    /**
     * Closes the snackbar shown last.
     */
    public static void dismiss() {
        // With tags a, b and c shown, this closes c.
        List<String> tags = new ArrayList<String>(shown.keySet());
        if (!tags.isEmpty()) {
            dismiss(tags.get(tags.size() - 1));
        }
    }

    public static void dismiss(String tag) {
        // An unknown or already closed tag does nothing; a view already taken off its parent is
        // just dropped from the map.
        View view = shown.remove(tag);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void dismissAll() {
        // Walks a copy because dismiss removes from the map.
        for (String tag : new ArrayList<String>(shown.keySet())) {
            dismiss(tag);
        }
    }

    private static void present(Context context, ViewGroup container, String tag, View view, boolean top, long duration) {
        // Without a container only an Activity context supplies one. Any other context, or a
        // missing content view, returns without showing or registering anything.
        if (container == null && context instanceof Activity) {
            container = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        if (container == null) {
            return;
        }
        final String key = tag == null ? "untagged-" + (untagged++) : tag;
        // Keeps one view per tag; for a fresh untagged key this does nothing.
        dismiss(key);
        // Rebuilds the params from makeView as FrameLayout params, keeping width, height and
        // margins and adding top or bottom gravity; a view without params gets full width and
        // wrapped height.
        ViewGroup.LayoutParams source = view.getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                source == null ? ViewGroup.LayoutParams.MATCH_PARENT : source.width,
                source == null ? ViewGroup.LayoutParams.WRAP_CONTENT : source.height,
                (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        if (source instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
            params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        }
        container.addView(view, params);
        shown.put(key, view);
        if (duration > 0) {
            final View shownView = view;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the tag has since been dismissed or given a new view, this older timer
                    // leaves the current one alone.
                    if (shown.get(key) == shownView) {
                        dismiss(key);
                    }
                }
            }, duration);
        }
    }

    /**
     * The text view every snackbar is made of.
     */
    static TextView makeView(Context context, CharSequence text, int textColorRes, float textSizeSp,
                             int heightDp, boolean wrapWidth, int backgroundRes, int backgroundColorRes,
                             int radiusDp, int iconRes, int iconSizePx, int[] margins) {
        // dp and sp sizes become pixels through density; the 12 dp side padding is 36 px at
        // density 3.
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // A fixed height keeps the text on one line; height 0 lets it wrap.
        view.setSingleLine(heightDp > 0);
        view.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        if (textColorRes != 0) {
            view.setTextColor(context.getResources().getColor(textColorRes));
        }
        if (textSizeSp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        // A background resource wins over a colour, and only the colour path uses radiusDp.
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        } else if (backgroundColorRes != 0) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(context.getResources().getColor(backgroundColorRes));
            background.setCornerRadius(radiusDp * density);
            view.setBackground(background);
        }
        if (iconRes != 0) {
            android.graphics.drawable.Drawable icon = context.getResources().getDrawable(iconRes);
            // The icon sits right of the text. Its size is the smaller of iconSizePx and the
            // drawable's own width, taken as 16 dp when it reports none: iconSizePx 60 with a 48
            // px drawable gives 48.
            int intrinsic = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (16 * density);
            int size = iconSizePx > 0 ? Math.min(iconSizePx, intrinsic) : intrinsic;
            icon.setBounds(0, 0, size, size);
            view.setCompoundDrawables(null, null, icon, null);
        }
        // Carries size and margins until present turns them into the container's params.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                wrapWidth ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (margins != null) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        view.setLayoutParams(params);
        return view;
    }
}
