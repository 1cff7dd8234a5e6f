/*
 * A serializable record of one position fix: province, city and a time value, each with a getter
 * and setter.
 */
package com.cyralin.eastfirst.common.bean;

import java.io.Serializable;

/**
 * 一次定位记录
 */
public class AppPositionInfo implements Serializable {

    /**
     * A fixed ID keeps stored records readable by Java serialization after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 944661628545755268L;

    private String province;
    private String city;
    /**
     * Stays 0 until setTime is called.
     */
    private long time;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
