/*
 * Base for event handlers: a subclass implements onEvent, and its type string and thread mode, set
 * through chained setters, decide which posts reach it and on which thread.
 */
package com.pridelix.StreamPusher.event;

public abstract  class Subscriber {

    public enum ThreadMode2 {
        POSTING,
        SINGLE,
        MULTI
    }

    private String eventType = "";

    /**
     * MULTI by default, so handlers run on the two-thread pool unless set otherwise.
     */
    private ThreadMode2 threadMode = ThreadMode2.MULTI;

    public Subscriber setThreadMode(ThreadMode2 mode){
        threadMode = mode;
        return this;
    }

    /**
     * register reads this to choose the list, so changing it afterwards does not move an already
     * registered subscriber.
     */
    public Subscriber setEventType(String type){
        eventType = type;
        return this;
    }

    public String getEventType(){
        return eventType;
    }

    public abstract void onEvent(Event event);


    public ThreadMode2 getThreadMode(){
        return threadMode;
    }
}
