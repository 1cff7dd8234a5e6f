/*
 * Holds the stat and msg strings of an update reply; both are plain mutable strings, left null
 * until set.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 升级请求的应答
 */
public class UpdateInfo {

    private String stat;
    private String msg;

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
