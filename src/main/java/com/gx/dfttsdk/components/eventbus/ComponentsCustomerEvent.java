/*
 * A single mutable object carries every event: a sender sets coreFrameworkEventEnum and data, then
 * posts it. A receiver that keeps the object sees later posts overwrite both fields, so it should
 * copy out what it needs.
 */
package com.gx.dfttsdk.components.eventbus;

/**
 * The event the SDK's components tell each other through EventBus: what happened and its data.
 * One shared instance is posted, filled anew for each post.
 */
public class ComponentsCustomerEvent {

    public enum CoreFrameworkEventEnum {
        /** A screen finished; data is its class name. */
        CORE_FRAMEWORK_BRIDGE_ACTIVITY_LIFE_CYCLE_FINISH
    }

    private static final ComponentsCustomerEvent instance = new ComponentsCustomerEvent();

    public CoreFrameworkEventEnum coreFrameworkEventEnum;
    public Object data;

    public static ComponentsCustomerEvent getInstance() {
        return instance;
    }
}
