/*
 * Finds the Activity behind the presenter's view, whether the view is an Activity or a support
 * Fragment, and reads the Parcelable extra "Beam_data" from that Activity's launching Intent.
 */
package com.gx.dfttsdk.live.core.common.infrastructure.expansion;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.gx.dfttsdk.live.core.common.infrastructure.bijection.BeamPresenter;

public class ActivityPresenter<T> extends BeamPresenter<T> {
    protected Activity getActivity2() {
        if (getView() instanceof Activity) {
            return (Activity) getView();
        } else if (getView() instanceof Fragment) {
            return ((Fragment) getView()).getActivity();
        }
        throw new RuntimeException("No View Found" + (getView() == null ? "null" : getView().getClass().getName()));
    }

    /**
     * The result type comes from an unchecked cast, so the caller's choice of M is only checked at
     * the assignment.
     */
    public <M> M getData() {
        return (getActivity2().getIntent().getParcelableExtra("Beam_data"));
    }
}
