/*
 * Statistics event carrying a LiveStaticsEventEnum type, two untyped payloads and an integer code;
 * getInstance returns a fresh object on every call.
 */
package com.gx.dfttsdk.sdk.live.business.open.event.statics;

public class LiveStaticsQuotesEvent {
    private LiveStaticsQuotesEvent() {
    }

    public static LiveStaticsQuotesEvent getInstance() {
        return new LiveStaticsQuotesEvent();
    }

    private static LiveStaticsQuotesEvent customerEvent;

    public LiveStaticsEventEnum eventEnum;

    public Object data;

    /**--------统计事件------**/
    public Object data1;

    public  int staticsCode=-2147483647;

}
