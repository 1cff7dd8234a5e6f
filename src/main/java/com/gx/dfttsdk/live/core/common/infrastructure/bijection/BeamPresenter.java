/*
 * Keeps a reference to its screen, set in onCreate and set again in onTakeView, behind empty hooks
 * for subclasses. create reads RequiresPresenter from the screen's class and builds that presenter
 * through its no-argument constructor.
 */
package com.gx.dfttsdk.live.core.common.infrastructure.bijection;

import android.content.Intent;
import android.os.Bundle;

/**
 * The logic half of a screen. Its screen creates it (see RequiresPresenter) and drives it:
 * onCreate once the screen exists, onTakeView once the screen's views exist, then onResume /
 * onPause, onDropView and onDestroy when the screen goes.
 */
public class BeamPresenter<V> {

    /**
     * Not cleared by onDropView or onDestroy here, so getView still returns the screen after them.
     */
    private V view;

    public V getView() {
        return view;
    }

    protected void onCreate(V view, Bundle savedState) {
        this.view = view;
    }

    protected void onTakeView(V view) {
        this.view = view;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDropView() {
    }

    protected void onDestroy() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The presenter the screen's RequiresPresenter names; none without the annotation.
     */
    @SuppressWarnings("unchecked")
    static <P extends BeamPresenter> P create(Object view) {
        // RequiresPresenter is inherited, so a subclass of an annotated screen gets its parent's
        // presenter unless it names its own.
        RequiresPresenter annotation = view.getClass().getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; any failure becomes
            // IllegalStateException naming the class.
            return (P) annotation.value().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("can't create presenter " + annotation.value().getName(), e);
        }
    }
}
