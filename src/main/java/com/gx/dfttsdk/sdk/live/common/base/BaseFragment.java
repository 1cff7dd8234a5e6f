/*
 * Template for the SDK's fragments. The final onCreateView stores the inflater and the activity,
 * asks the subclass for its view, then lets initViews look up its children. Once the view is
 * attached, onViewCreated runs initData with the saved state and then bindListeners, so listeners
 * are bound after the data is set.
 */
package com.gx.dfttsdk.sdk.live.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.dfttsdk.live.core.common.infrastructure.bijection.BeamPresenter;
import com.gx.dfttsdk.live.core.common.infrastructure.bijection.BeamFragment;

/**
 * Base of the SDK's fragments: onCreateView(container, state) makes the view and initViews looks
 * its views up; once the presenter has the fragment, initData and bindListeners run.
 */
public abstract class BaseFragment<P extends BeamPresenter> extends BeamFragment<P> {

    protected LayoutInflater inflater;
    protected Context context;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before the subclass's onCreateView runs, so that method can inflate through
        // this.inflater and use context.
        this.inflater = inflater;
        this.context = getActivity();
        View view = onCreateView(container, savedInstanceState);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        bindListeners();
    }

    protected abstract View onCreateView(ViewGroup container, Bundle savedInstanceState);

    protected void initViews(View view) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void bindListeners() {
    }

    protected View findView(View parent, int id) {
        // parent must be non-null.
        return parent.findViewById(id);
    }

    protected void setText(android.widget.TextView view, CharSequence text) {
        // A null view is skipped, and null text clears the view.
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}
