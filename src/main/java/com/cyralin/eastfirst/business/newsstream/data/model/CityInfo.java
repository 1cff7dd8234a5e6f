/*
 * Serializable record for one city: code, name, province, an index tag, an int state and a top
 * flag. Code, province and top can only be set here, while city, index tag and state can be both
 * read and written.
 */
package com.cyralin.eastfirst.business.newsstream.data.model;

import java.io.Serializable;

/**
 * 城市列表中的一个城市
 */
public class CityInfo implements Serializable {
    private String code;
    private String city;
    private String province;
    private String baseIndexTag;
    private int state;
    private boolean top;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
