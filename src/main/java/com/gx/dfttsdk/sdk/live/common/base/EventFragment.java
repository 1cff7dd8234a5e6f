/*
 * Presenter base that adds a handle to the default EventBus and a creation hook that runs after
 * the Beam base's onCreate. Subclasses register the presenter themselves. onDestroy drops it from
 * the bus only if it is still registered, so presenters that never registered can be destroyed as
 * well.
 */
package com.gx.dfttsdk.sdk.live.common.base;

import android.os.Bundle;

import com.gx.dfttsdk.live.core.common.infrastructure.expansion.ActivityPresenter;

import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the SDK's presenters: gives the screen under the names the presenters use
 * (getActivity, getHostActivity, getFragment), the EventBus they subscribe to, and the
 * onPresenterCreated hook, and the two events a subscribed presenter is told of on the main
 * thread (the room's own events and the app's answers). A presenter still subscribed when it is
 * destroyed is unsubscribed.
 */
public class EventFragment<V> extends ActivityPresenter<V> {

    protected EventBus eventBus = EventBus.getDefault();
    /** The event a presenter posts to the screens of the room. */
    protected CustomerEvent settings = CustomerEvent.getInstance();

    @Override
    protected void onCreate(V view, Bundle savedInstanceState) {
        super.onCreate(view, savedInstanceState);
        onPresenterCreated(view, savedInstanceState);
    }

    protected void onPresenterCreated(V view, Bundle savedInstanceState) {
    }

    /**
     * getActivity, getHostActivity and getFragment all return getView(); they differ only in name.
     */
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveCustomerQuotesEvent event) {
    }
}
