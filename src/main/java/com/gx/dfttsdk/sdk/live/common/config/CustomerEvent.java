/*
 * Defines the event object passed over EventBus: an eventType plus two untyped payload slots.
 * getInstance constructs and returns a new CustomerEvent on every call, so callers do not share
 * one object through it.
 */
package com.gx.dfttsdk.sdk.live.common.config;

/**
 * 描述：   用于观察者模式下分发的事件对象
 */
public class CustomerEvent {
    private static  CustomerEvent instance = null;
    public CustomerEventType eventType;
    public Object data;
    public Object secondaryData;

    private CustomerEvent() {

    }

    public   static  CustomerEvent getInstance(){
        if (instance==null){
            synchronized (CustomerEvent.class){
                instance=new CustomerEvent();
            }
        }
        return  new CustomerEvent();
    }

    @Override
    public String toString() {
        return "CustomerEvent{" +
                "eventEnum=" + eventType +
                ", data=" + data +
                ", data1=" + secondaryData +
                '}';
    }



}
