/*
 * An Event typed by this class's simple name, so only subscribers registered under that name
 * receive it; instances are built through create.
 */
package com.pridelix.StreamPusher.event;

public class InfoEvent  extends  Event{

        private InfoEvent(int code){
            super(code);
            setType(InfoEvent.class.getSimpleName());
        }

        public static InfoEvent create(int code){
            return new InfoEvent(code);
        }
}
