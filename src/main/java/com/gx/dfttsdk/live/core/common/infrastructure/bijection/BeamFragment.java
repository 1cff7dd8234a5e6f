/*
 * Builds the presenter named by RequiresPresenter in onCreate and forwards the fragment's
 * lifecycle to it, skipping every forward when there is none. Unlike the activity, losing the view
 * and being destroyed are separate: onDropView comes from onDestroyView and onDestroy from
 * onDestroy. A kept fragment whose view is rebuilt therefore gives its presenter onTakeView again.
 */
package com.gx.dfttsdk.live.core.common.infrastructure.bijection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A fragment with a presenter (see BeamPresenter); the presenter takes the fragment once its
 * view exists.
 */
public class BeamFragment<P> extends Fragment {

    /**
     * Held as the raw type; getPresenter casts it to P unchecked, so a P unlike the named
     * presenter fails only where the caller uses it.
     */
    private BeamPresenter presenter;

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        return (P) presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = BeamPresenter.create(this);
        if (presenter != null) {
            presenter.onCreate(this, savedInstanceState);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // Hands over the fragment, not the new view; the presenter reaches views through it.
            presenter.onTakeView(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSave(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDropView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
