/*
 * Event pairing a LiveQuotesEventEnum type with an untyped payload; getInstance returns a fresh
 * object on every call.
 */
package com.gx.dfttsdk.sdk.live.business.open.event;

public class LiveCustomerQuotesEvent {

    private LiveCustomerQuotesEvent() {
    }

    public static LiveCustomerQuotesEvent getInstance() {
        return new LiveCustomerQuotesEvent();
    }

    private static LiveCustomerQuotesEvent customerEvent;

    public LiveQuotesEventEnum eventEnum;

    public Object data;
}
