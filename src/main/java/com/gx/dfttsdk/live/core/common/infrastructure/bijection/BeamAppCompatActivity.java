/*
 * Creates the presenter named by the class's RequiresPresenter annotation and forwards each
 * lifecycle callback to it; without the annotation every forward is skipped. In onCreate the
 * presenter object exists before the no-argument hook runs, but presenter.onCreate is called only
 * after the hook. On destroy the presenter hears onDropView, then onDestroy.
 */
package com.gx.dfttsdk.live.core.common.infrastructure.bijection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A screen with a presenter (see BeamPresenter). onCreate() is the hook for subclasses that set
 * up the window before the content; the presenter takes the views once the content exists.
 */
public class BeamAppCompatActivity<P extends BeamPresenter> extends AppCompatActivity {

    private P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // super first, so the activity is set up before the presenter is built.
        super.onCreate(savedInstanceState);
        // Null without the annotation; throws IllegalStateException if the named class can't be
        // instantiated.
        presenter = BeamPresenter.create(this);
        onCreate();
        if (presenter != null) {
            presenter.onCreate(this, savedInstanceState);
        }
    }

    /**
     * Runs inside onCreate, before the presenter is created.
     */
    public void onCreate() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after onStart, so content set in the hook exists when the presenter
        // takes the activity.
        if (presenter != null) {
            presenter.onTakeView(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSave(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter gets onDropView and onDestroy together here, after the activity's own
        // teardown.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDropView();
            presenter.onDestroy();
        }
    }
}
