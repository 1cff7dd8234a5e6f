package com.gx.dfttsdk.sdk.live.common.widget.snackbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gx.dfttsdk.sdk.live.common.widget.snackbar.enums.TextLayoutMode;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.listener.ActionCallback;

/**
 * A snackbar inside a given container of the host's screen, with an icon, carrying a tag its tap
 * callback reads (see SnackbarManager.show(Snackbar, container, tag)).
 */
public class Snackbar {

    public enum Gravity {
        TOP, BOTTOM
    }

    public enum Width {
        MATCH_PARENT, WRAP_CONTENT
    }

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
    long duration = SnackbarManager.LENGTH_SHORT;
    private boolean wrapWidth;
    private String tag;
    private int[] margins;
    private int iconRes;
    private int iconSize;
    private int backgroundRes;
    private int radius;
    private String text;
    private int textColorRes;
    private int heightDp;
    private boolean autoDismiss;
    private ActionCallback actionCallback;

    private Snackbar(Context context) {
        this.context = context;
    }

    public static Snackbar create(Context context) {
        return new Snackbar(context);
    }

    public Snackbar setGravity(Gravity gravity) {
        top = gravity == Gravity.TOP;
        return this;
    }

    public Snackbar setWidth(Width width) {
        wrapWidth = width == Width.WRAP_CONTENT;
        return this;
    }

    public Snackbar setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public Snackbar setMargin(int left, int top, int right, int bottom) {
        margins = new int[]{left, top, right, bottom};
        return this;
    }

    public Snackbar setIcon(int iconRes, int iconSize) {
        this.iconRes = iconRes;
        this.iconSize = iconSize;
        return this;
    }

    public Snackbar setBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public Snackbar setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public Snackbar setText(String text) {
        this.text = text;
        return this;
    }

    public Snackbar setTextColor(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    public Snackbar setTextLayout(TextLayoutMode mode) {
        this.heightDp = mode.heightDp;
        return this;
    }

    public Snackbar setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public Snackbar setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
        return this;
    }

    public Snackbar setDuration(Duration duration) {
        this.duration = duration.millis;
        return this;
    }

    View createView() {
        final View view = SnackbarManager.makeView(context, text, textColorRes, 0, heightDp, wrapWidth,
                backgroundRes, 0, radius, iconRes, iconSize, margins);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (actionCallback != null) {
                    actionCallback.onClick(Snackbar.this);
                }
            }
        });
        return view;
    }
}
