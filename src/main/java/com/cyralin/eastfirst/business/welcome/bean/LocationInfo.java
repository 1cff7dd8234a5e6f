/*
 * Holds one location lookup result: a status code, a cache lifetime, the province and city names
 * in Position, and a startTime the caller sets.
 */
package com.cyralin.eastfirst.business.welcome.bean;

/**
 * 定位结果：status 1 成功，0 需刷新 key；cache 为缓存有效期（毫秒）
 */
public class LocationInfo {

    private int status;
    private long cache;
    /**
     * The only field with a setter; the other values are read only through getters in this class.
     */
    private long startTime;
    /**
     * Null unless a Position was filled in, so callers should check it before reading the names.
     */
    private Position position;

    public int getStatus() {
        return status;
    }

    public long getCache() {
        return cache;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Position getPosition() {
        return position;
    }

    public static class Position {

        private String provname;
        private String cityname;

        public String getProvname() {
            return provname;
        }

        public String getCityname() {
            return cityname;
        }
    }
}
