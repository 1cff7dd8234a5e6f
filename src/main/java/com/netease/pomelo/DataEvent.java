/*
 * Wraps one pushed message together with the PomeloClient that emitted it, which becomes the
 * event's source.
 */
package com.netease.pomelo;

import org.json.JSONObject;

import java.util.EventObject;

/**
 * One push from the server: the client it came through and the message ({"route", "body"}).
 */
public class DataEvent extends EventObject {

    private final JSONObject message;

    public DataEvent(Object source, JSONObject message) {
        super(source);
        this.message = message;
    }

    public JSONObject getMessage() {
        return message;
    }
}
