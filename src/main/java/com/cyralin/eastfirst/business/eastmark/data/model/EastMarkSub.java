package com.cyralin.eastfirst.business.eastmark.data.model;

/**
 * Answer of the east mark account actions (subscribe, stick, sync, friends): status 1 means
 * done; keystatus 0 means the session key expired and the call must be repeated after a new one.
 */
public class EastMarkSub {
    private int status;
    private int keystatus;
    private String msg;

    public int getStatus() {
        return status;
    }

    public int getKeystatus() {
        return keystatus;
    }

    public String getMsg() {
        return msg;
    }
}
