package com.gx.dfttsdk.sdk.live.common.base;

import android.os.Bundle;

import com.gx.dfttsdk.live.core.common.infrastructure.expansion.ActivityPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the SDK's presenters: gives the screen under the names the presenters use
 * (getActivity, getHostActivity, getFragment), the EventBus they subscribe to, and the
 * onPresenterCreated hook. A presenter still subscribed when it is destroyed is unsubscribed.
 */
public class EventFragment<V> extends ActivityPresenter<V> {

    protected EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(V view, Bundle savedInstanceState) {
        super.onCreate(view, savedInstanceState);
        onPresenterCreated(view, savedInstanceState);
    }

    protected void onPresenterCreated(V view, Bundle savedInstanceState) {
    }

    public V getActivity() {
        return getView();
    }

    public V getHostActivity() {
        return getView();
    }

    public V getFragment() {
        return getView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }
}
