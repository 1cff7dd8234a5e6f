/*
 * Holds one int stat with a getter and setter, and has no other state or logic.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * @Description: 华为推送上报
 */

public class HuaWeiPushLogModel {

    private int stat;

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

}
