// Stand-in for Fresco's com.facebook.drawee.interfaces.DraweeController under its obfuscated name; a real controller behind it.
package com.facebook.drawee.c;

import android.graphics.drawable.Animatable;
import android.view.MotionEvent;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;

public final class a_2 implements DraweeController {
    private final DraweeController controller;

    public a_2(DraweeController controller) {
        this.controller = controller;
    }

    @Override
    public DraweeHierarchy getHierarchy() {
        return controller.getHierarchy();
    }

    @Override
    public void setHierarchy(DraweeHierarchy hierarchy) {
        controller.setHierarchy(hierarchy);
    }

    @Override
    public void onAttach() {
        controller.onAttach();
    }

    @Override
    public void onDetach() {
        controller.onDetach();
    }

    @Override
    public void onViewportVisibilityHint(boolean isVisibleInViewportHint) {
        controller.onViewportVisibilityHint(isVisibleInViewportHint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller.onTouchEvent(event);
    }

    @Override
    public boolean isSameImageRequest(DraweeController other) {
        return controller.isSameImageRequest(other instanceof a_2 ? ((a_2) other).controller : other);
    }

    @Override
    public Animatable getAnimatable() {
        return controller.getAnimatable();
    }

    @Override
    public void setContentDescription(String contentDescription) {
        controller.setContentDescription(contentDescription);
    }

    @Override
    public String getContentDescription() {
        return controller.getContentDescription();
    }
}
