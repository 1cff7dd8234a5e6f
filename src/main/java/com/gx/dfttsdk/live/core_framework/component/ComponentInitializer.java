/*
 * Registers, once per process, an activity-lifecycle listener on the application whose only active
 * callback is onActivityDestroyed. That callback fills the object from
 * ComponentsCustomerEvent.getInstance() with the finish enum and the destroyed activity's class
 * name, then posts it sticky on the default EventBus. init must run with the Application before
 * any screen whose end should be reported is destroyed; later calls change nothing.
 */
package com.gx.dfttsdk.live.core_framework.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gx.dfttsdk.components.eventbus.ComponentsCustomerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the SDK's components: the bridge that tells them, through a sticky
 * CORE_FRAMEWORK_BRIDGE_ACTIVITY_LIFE_CYCLE_FINISH event, which screen has finished.
 */
public class ComponentInitializer {

    /**
     * Non-null once init has run, and its presence is what turns repeat init calls into no-ops.
     */
    private static Application.ActivityLifecycleCallbacks bridge;

    public static synchronized void init(Application app) {
        if (bridge != null) {
            return;
        }
        bridge = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ComponentsCustomerEvent event = ComponentsCustomerEvent.getInstance();
                event.coreFrameworkEventEnum = ComponentsCustomerEvent.CoreFrameworkEventEnum.CORE_FRAMEWORK_BRIDGE_ACTIVITY_LIFE_CYCLE_FINISH;
                // The fully qualified class name, e.g. "a.b.MainActivity"; being sticky, the last
                // posted event also reaches subscribers that register later.
                event.data = activity.getClass().getName();
                EventBus.getDefault().postSticky(event);
            }
        };
        app.registerActivityLifecycleCallbacks(bridge);
    }
}
