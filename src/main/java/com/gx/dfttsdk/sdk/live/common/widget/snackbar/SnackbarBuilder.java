/*
 * Builds a snackbar for the activity's content view. Chained setters store the settings, and
 * SnackbarManager.show(SnackbarBuilder, tag) calls createView. It then places the view at the top
 * or bottom by the package-visible top field and removes it after duration. Unlike LiveSnackbar it
 * has no container, margins, tag or corner radius, but it can add a shadow and a fade-in.
 * hideOnClick and action are read at tap time; the rest only while createView runs.
 */
package com.gx.dfttsdk.sdk.live.common.widget.snackbar;

import android.content.Context;
import android.view.View;

import com.gx.dfttsdk.sdk.live.common.widget.snackbar.callback.ActionCallback;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.style.SnackbarStyle;

/**
 * A snackbar over the whole screen (see SnackbarManager.show(SnackbarBuilder, tag)).
 */
public class SnackbarBuilder {

    public enum Position {
        TOP, BOTTOM
    }

    /**
     * The indefinite length is -1, for which the manager schedules no dismissal.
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
    long duration = SnackbarManager.LENGTH_SHORT;
    private int textColorRes;
    private int backgroundColorRes;
    private int heightDp;
    private float textSize;
    /**
     * When true, makeView gets height 0 instead of the style's, so the text wraps and the height
     * follows it.
     */
    private boolean autoWrap;
    private CharSequence text;
    private boolean hideOnClick;
    private boolean showShadow;
    /**
     * The only setting on by default.
     */
    private boolean animated = true;
    private ActionCallback action;
    private int iconRes;
    private int iconSize;

    private SnackbarBuilder(Context context) {
        this.context = context;
    }

    public static SnackbarBuilder with(Context context) {
        return new SnackbarBuilder(context);
    }

    public SnackbarBuilder position(Position position) {
        top = position == Position.TOP;
        return this;
    }

    public SnackbarBuilder textColor(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    public SnackbarBuilder style(SnackbarStyle style) {
        this.heightDp = style.heightDp;
        return this;
    }

    public SnackbarBuilder textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public SnackbarBuilder autoWrap(boolean autoWrap) {
        this.autoWrap = autoWrap;
        return this;
    }

    public SnackbarBuilder backgroundColor(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        return this;
    }

    public SnackbarBuilder text(CharSequence text) {
        this.text = text;
        return this;
    }

    public SnackbarBuilder hideOnClick(boolean hideOnClick) {
        this.hideOnClick = hideOnClick;
        return this;
    }

    public SnackbarBuilder showShadow(boolean showShadow) {
        this.showShadow = showShadow;
        return this;
    }

    public SnackbarBuilder animated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public SnackbarBuilder action(ActionCallback action) {
        this.action = action;
        return this;
    }

    public SnackbarBuilder icon(int iconRes, int iconSize) {
        this.iconRes = iconRes;
        this.iconSize = iconSize;
        return this;
    }

    public SnackbarBuilder duration(Duration duration) {
        this.duration = duration.millis;
        return this;
    }

    View createView() {
        // Always full width, with no background resource and no margins, so the colour background
        // is drawn as a shape with a 0 dp corner radius.
        final View view = SnackbarManager.makeView(context, text, textColorRes, textSize, autoWrap ? 0 : heightDp, false,
                0, backgroundColorRes, 0, iconRes, iconSize, null);
        if (showShadow) {
            // 4 dp in pixels, for example 12 px at density 3.
            view.setElevation(4 * context.getResources().getDisplayMetrics().density);
        }
        if (animated) {
            // Starts invisible and fades to opaque over 200 ms.
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200).start();
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing on tap removes the view itself, leaving the manager's entry until it is
                // dismissed or replaced.
                if (hideOnClick && view.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) view.getParent()).removeView(view);
                }
                if (action != null) {
                    // The callback receives this builder, not the view.
                    action.onAction(SnackbarBuilder.this);
                }
            }
        });
        return view;
    }
}
