/*
 * Holds the parameters of a wake-up push. All of them are given at once through the constructor
 * and never change afterwards, since no setters exist. Being Serializable with a fixed
 * serialVersionUID, an instance can pass through Java serialization as a whole.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 唤醒好友推送的参数
 */
public class WakeUpPushInfo implements Serializable {

    private static final long serialVersionUID = 1458727233780677162L;

    private String title;
    private String pushaccid;
    private String ishuanxing;
    private String pushts;
    private String url;
    private String flag;

    public String getPushaccid() {
        return pushaccid;
    }

    public String getIshuanxing() {
        return ishuanxing;
    }

    public String getPushts() {
        return pushts;
    }

    public String getUrl() {
        return url;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Arguments are stored as given, with no null or empty checks.
     */
    public WakeUpPushInfo(String title, String pushaccid, String ishuanxing, String pushts, String url, String flag) {
        this.title = title;
        this.pushaccid = pushaccid;
        this.ishuanxing = ishuanxing;
        this.pushts = pushts;
        this.url = url;
        this.flag = flag;
    }
}
