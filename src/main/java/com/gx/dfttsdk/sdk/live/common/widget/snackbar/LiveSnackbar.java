/*
 * Gathers one snackbar's look and behaviour through chained setters, and builds its view when
 * SnackbarManager.show(LiveSnackbar, container, tag) calls createView. context, top, duration,
 * radius and heightDp are package-visible, so the manager and the Snackbar subclass read or set
 * them directly. Setters only store values, and makeView treats zero resource ids and non-positive
 * sizes as defaults. The tap handler reads dismissOnAction and actionListener at tap time, so
 * later calls still change a view already shown. The other fields are read only while the view is
 * built.
 */
package com.gx.dfttsdk.sdk.live.common.widget.snackbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gx.dfttsdk.sdk.live.common.widget.snackbar.enums.SnackbarType;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.listener.OnActionClickListener;

/**
 * A snackbar inside a given container of the live screen, with an icon, carrying a tag its tap
 * listener reads (see SnackbarManager.show(LiveSnackbar, container, tag)).
 */
public class LiveSnackbar {

    public enum Position {
        TOP, BOTTOM
    }

    public enum WidthType {
        MATCH_PARENT, WRAP_CONTENT
    }

    /**
     * Each length maps to milliseconds from SnackbarManager; the indefinite one is -1, for which
     * no timed dismissal is scheduled.
     */
    public enum Duration {
        LENGTH_SHORT(SnackbarManager.LENGTH_SHORT), LENGTH_LONG(SnackbarManager.LENGTH_LONG),
        LENGTH_INDEFINITE(SnackbarManager.LENGTH_INDEFINITE);

        final long millis;

        Duration(long millis) {
            this.millis = millis;
        }
    }

    final Context context;
    boolean top;
    /**
     * Stays at the short length when duration is never called.
     */
    long duration = SnackbarManager.LENGTH_SHORT;
    private boolean wrapWidth;
    private String tag;
    /**
     * Left, top, right and bottom in pixels, or null for none; makeView copies them into the
     * view's margin params.
     */
    private int[] margins;
    private int iconRes;
    private int iconSize;
    private int backgroundRes;
    private float textSize;
    /**
     * Corner radius in dp, set through Snackbar.setRadius.
     */
    int radius;
    private String text;
    /**
     * A fixed height in dp; 0 leaves the height wrapped and the text free to wrap over several
     * lines.
     */
    int heightDp;
    private int textColorRes;
    private boolean dismissOnAction;
    private OnActionClickListener actionListener;

    LiveSnackbar(Context context) {
        this.context = context;
    }

    public static LiveSnackbar with(Context context) {
        return new LiveSnackbar(context);
    }

    public LiveSnackbar position(Position position) {
        top = position == Position.TOP;
        return this;
    }

    public LiveSnackbar widthType(WidthType widthType) {
        wrapWidth = widthType == WidthType.WRAP_CONTENT;
        return this;
    }

    public LiveSnackbar tag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public LiveSnackbar margins(int left, int top, int right, int bottom) {
        margins = new int[]{left, top, right, bottom};
        return this;
    }

    public LiveSnackbar icon(int iconRes, int iconSize) {
        this.iconRes = iconRes;
        this.iconSize = iconSize;
        return this;
    }

    public LiveSnackbar background(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public LiveSnackbar textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public LiveSnackbar text(String text) {
        this.text = text;
        return this;
    }

    public LiveSnackbar type(SnackbarType type) {
        this.heightDp = type.heightDp;
        return this;
    }

    public LiveSnackbar textColor(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    public LiveSnackbar dismissOnAction(boolean dismissOnAction) {
        this.dismissOnAction = dismissOnAction;
        return this;
    }

    public LiveSnackbar actionListener(OnActionClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public LiveSnackbar duration(Duration duration) {
        this.duration = duration.millis;
        return this;
    }

    View createView() {
        final View view = SnackbarManager.makeView(context, text, textColorRes, textSize, heightDp, wrapWidth,
                backgroundRes, 0, radius, iconRes, iconSize, margins);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the view directly, so the manager keeps its entry until a timed dismiss,
                // a dismiss by tag or a new snackbar with the same tag clears it.
                if (dismissOnAction && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // The listener runs after removal and receives this builder, so getTag tells which
                // snackbar was tapped.
                if (actionListener != null) {
                    actionListener.onActionClicked(LiveSnackbar.this);
                }
            }
        });
        return view;
    }
}
