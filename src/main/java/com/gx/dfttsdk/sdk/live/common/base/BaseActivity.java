package com.gx.dfttsdk.sdk.live.common.base;

import android.os.Bundle;

import com.gx.dfttsdk.live.core.common.infrastructure.bijection.BeamPresenter;
import com.gx.dfttsdk.live.core.common.infrastructure.expansion.BeamBaseActivity;

/**
 * Base of the SDK's screens: shows getLayoutId(), then runs the set-up steps a screen overrides,
 * in this order: findViews, initViews, initData, initContent, bindListeners, setListeners.
 */
public abstract class BaseActivity<P extends BeamPresenter> extends BeamBaseActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        initViews();
        initData();
        initContent();
        bindListeners();
        setListeners();
    }

    protected abstract int getLayoutId();

    protected void findViews() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initContent() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }
}
