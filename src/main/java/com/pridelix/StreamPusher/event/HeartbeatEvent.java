/*
 * An Event typed by this class's simple name, so only subscribers registered under that name
 * receive it; instances are built through create.
 */
package com.pridelix.StreamPusher.event;

public class HeartbeatEvent extends Event {

    private HeartbeatEvent(int code)
    {
        super(code);
        setType(getClass().getSimpleName());
    }

    public static HeartbeatEvent create(int code){
        return new HeartbeatEvent(code);
    }
}
