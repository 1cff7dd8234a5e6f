/*
 * An Event whose type is this class's simple name, so it reaches subscribers registered for that
 * name; instances are built through create.
 */
package com.pridelix.StreamPusher.event;

public class FrameEvent extends Event {

    private FrameEvent(int code)
    {
        super(code);
        setType(getClass().getSimpleName());
    }

    public static FrameEvent create(int code){
        return new FrameEvent(code);
    }
}
