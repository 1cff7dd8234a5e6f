/*
 * Parsed viewer counts for a room; there are no setters, so the counts change only when a new
 * reply is parsed.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;

/**
 * 直播间人数：actual 当前在线，all 累计观看
 */
public class LivePlayVisiterNumEntity implements Serializable {

    private int stat;
    private int actual;
    private int all;

    public int getStat() {
        return stat;
    }

    public int getActual() {
        return actual;
    }

    public int getAll() {
        return all;
    }
}
