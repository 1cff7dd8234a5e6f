/*
 * Gives LiveSnackbar's builder a second set of names. Each setter maps its own enum or argument
 * onto the matching LiveSnackbar call and returns this Snackbar, so chains keep the subclass type.
 * Instances come only from create, since the constructor is private. They are shown through
 * SnackbarManager.show(LiveSnackbar, container, tag).
 */
package com.gx.dfttsdk.sdk.live.common.widget.snackbar;

import android.content.Context;

import com.gx.dfttsdk.sdk.live.common.widget.snackbar.enums.TextLayoutMode;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.listener.ActionCallback;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.listener.OnActionClickListener;

/**
 * A snackbar inside a given container of the host's screen, with an icon, carrying a tag its tap
 * callback reads (see SnackbarManager.show(LiveSnackbar, container, tag)); a LiveSnackbar set up
 * with the host's names.
 */
public class Snackbar extends LiveSnackbar {

    public enum Gravity {
        TOP, BOTTOM
    }

    public enum Width {
        MATCH_PARENT, WRAP_CONTENT
    }

    private Snackbar(Context context) {
        super(context);
    }

    public static Snackbar create(Context context) {
        return new Snackbar(context);
    }

    public Snackbar setGravity(Gravity gravity) {
        // Anything but TOP, including null, becomes BOTTOM.
        position(gravity == Gravity.TOP ? Position.TOP : Position.BOTTOM);
        return this;
    }

    public Snackbar setWidth(Width width) {
        // Anything but WRAP_CONTENT, including null, becomes MATCH_PARENT.
        widthType(width == Width.WRAP_CONTENT ? WidthType.WRAP_CONTENT : WidthType.MATCH_PARENT);
        return this;
    }

    public Snackbar setTag(String tag) {
        tag(tag);
        return this;
    }

    public Snackbar setMargin(int left, int top, int right, int bottom) {
        margins(left, top, right, bottom);
        return this;
    }

    public Snackbar setIcon(int iconRes, int iconSize) {
        icon(iconRes, iconSize);
        return this;
    }

    public Snackbar setBackground(int backgroundRes) {
        background(backgroundRes);
        return this;
    }

    public Snackbar setRadius(int radius) {
        // Written directly because LiveSnackbar has no setter for radius.
        this.radius = radius;
        return this;
    }

    public Snackbar setText(String text) {
        text(text);
        return this;
    }

    public Snackbar setTextColor(int textColorRes) {
        textColor(textColorRes);
        return this;
    }

    public Snackbar setTextLayout(TextLayoutMode mode) {
        // Like type(SnackbarType), only the mode's heightDp is taken.
        this.heightDp = mode.heightDp;
        return this;
    }

    public Snackbar setAutoDismiss(boolean autoDismiss) {
        dismissOnAction(autoDismiss);
        return this;
    }

    public Snackbar setActionCallback(final ActionCallback actionCallback) {
        // A null callback clears the action. Otherwise the adapter hands the callback this
        // Snackbar, the same object the listener received, typed as the subclass.
        actionListener(actionCallback == null ? null : new OnActionClickListener() {
            @Override
            public void onActionClicked(LiveSnackbar snackbar) {
                actionCallback.onClick(Snackbar.this);
            }
        });
        return this;
    }

    public Snackbar setDuration(Duration duration) {
        duration(duration);
        return this;
    }
}
