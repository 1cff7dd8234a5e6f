/*
 * Carries a numeric code plus type, message, payload and deadline. Each setter returns the same
 * object so calls can be chained. post hands the event to the shared EventBus2, and postSticky
 * also stores it as the latest event for its code.
 */
package com.pridelix.StreamPusher.event;

import android.os.SystemClock;

public class Event {
    public final Integer code;
    public String type = "";
    public String message = "";
    public Object data = null;
    /**
     * -1 means no deadline, and postSticky never treats that as unexpired.
     */
    public long deadline = -1;

    protected Event(int code){
        this.code = Integer.valueOf(code);

    }

    /**
     * The deadline is absolute time on the elapsedRealtime clock; for example, a timeout of 2000
     * at clock 5000 gives a deadline of 7000.
     */
    public Event setDeadline(long timeout){
        deadline = SystemClock.elapsedRealtime() + timeout;
        return this;
    }

    public Event setData(Object d){
        data = d;
        return this;
    }

    public Event setType(String t){
        type = t;
        return this;
    }

    public boolean post(){
        EventBus2.getDefault().post(this);
        return true;
    }

    public Event setMessage(String msg)
    {
        message = msg;
        return this;
    }

    public boolean postSticky(){
        EventBus2.getDefault().postSticky(this);
        return true;

    }

}
