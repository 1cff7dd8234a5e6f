/*
 * Serializable per-day record: a date string and two int markers for whether it was taken and
 * whether it is a back-filled entry. Both come with plain getters and setters and no validation.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 领取信息实体类
 */
public class LuckBagEntity implements Serializable{
    private String date; //  领取日期
    private int taked; //  是否被领取了
    private int is_before;  // 是否属于补录信息

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTaked() {
        return taked;
    }

    public void setTaked(int taked) {
        this.taked = taked;
    }

    public int getIs_before() {
        return is_before;
    }

    public void setIs_before(int is_before) {
        this.is_before = is_before;
    }
}
