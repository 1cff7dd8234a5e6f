/*
 * Keeps a list of bound views and a cleared flag, and listens to a FrameRootView's slide events to
 * move the views sideways by the root's width. The flag lets each swipe direction act only from
 * the opposite state. unbindAll puts the views back before forgetting them.
 */
package com.gx.dfttsdk.sdk.live.common.widget.clearscreenhelper;

import android.content.Context;
import android.view.View;

import com.gx.dfttsdk.sdk.live.common.widget.clearscreenhelper.widget.FrameRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * Clears a live screen: swiping right over the root slides the bound views off screen, swiping
 * left slides them back. Locked, swipes do nothing.
 */
public class ClearScreenHelper {

    private final List<View> views = new ArrayList<View>();
    private final FrameRootView root;
    private boolean locked;
    private boolean cleared;

    public ClearScreenHelper(Context context, FrameRootView root) {
        this.root = root;
        if (root != null) {
            root.setOnSlideListener(new FrameRootView.OnSlideListener() {
                @Override
                public void onSlide(boolean toRight) {
                    // toRight != cleared means a right swipe only clears a screen that is not
                    // cleared, and a left swipe only restores a cleared one; repeated swipes in
                    // the same direction are ignored.
                    if (!locked && toRight != cleared) {
                        slide(toRight);
                    }
                }
            });
        }
    }

    public void bind(View... targets) {
        for (View view : targets) {
            // Null views and views already bound are skipped, so each view is animated once per
            // slide.
            if (view != null && !views.contains(view)) {
                views.add(view);
            }
        }
    }

    public void unbindAll() {
        if (cleared) {
            slide(false);
        }
        views.clear();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private void slide(boolean clear) {
        cleared = clear;
        // With no root the distance is 0, so clearing leaves the views in place.
        float distance = root == null ? 0 : root.getWidth();
        for (View view : views) {
            view.animate().translationX(clear ? distance : 0).setDuration(300).start();
        }
    }
}
