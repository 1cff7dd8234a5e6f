/*
 * Holds one batch of app log records as three separate JSON arrays for clicks, online time and
 * detail-page actions, each read and replaced on its own through its getter and setter. Nothing is
 * copied or checked, and each array stays null until its setter is called.
 */
package com.cyralin.eastfirst.business.applog.bean;

import org.json.JSONArray;

/**
 * 一批待上传的日志：点击、在线时长、详情页操作
 */
public class AppLogInfo {

    private JSONArray clickJSONArray;
    private JSONArray onlineJSONArray;
    private JSONArray detailOpJSONArray;

    public JSONArray getClickJSONArray() {
        return clickJSONArray;
    }

    public void setClickJSONArray(JSONArray clickJSONArray) {
        this.clickJSONArray = clickJSONArray;
    }

    public JSONArray getOnlineJSONArray() {
        return onlineJSONArray;
    }

    public void setOnlineJSONArray(JSONArray onlineJSONArray) {
        this.onlineJSONArray = onlineJSONArray;
    }

    public JSONArray getDetailOpJSONArray() {
        return detailOpJSONArray;
    }

    public void setDetailOpJSONArray(JSONArray detailOpJSONArray) {
        this.detailOpJSONArray = detailOpJSONArray;
    }
}
