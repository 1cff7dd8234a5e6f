/*
 * An Event typed by this class's simple name, so it reaches subscribers registered under that
 * name; instances are built through create.
 */
package com.pridelix.StreamPusher.event;

public class StatusEvent extends Event {

    private StatusEvent(int code)
    {
        super(code);
        setType(getClass().getSimpleName());
    }

    public static StatusEvent create(int code){
        return new StatusEvent(code);
    }
}
