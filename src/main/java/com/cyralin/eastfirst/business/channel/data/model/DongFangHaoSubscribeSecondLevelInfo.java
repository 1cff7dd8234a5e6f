/*
 * Serializable bean for one account inside a category or a search result, carrying its display
 * data, its subscription state as an int and a subscriber count. The subscription state, count and
 * original flag have setters, so callers can update an entry in place, and isSub derives the
 * boolean view from isdy.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * 东方号订阅的第二层数据：一个东方号
 */
public class DongFangHaoSubscribeSecondLevelInfo implements Serializable {
    private String id;
    private String name;
    private String img;
    private String dfhdesc;
    private String maintype;
    private String lastnews_title;
    private int isdy;
    private int dycount;
    private int isgov;
    private int largev;
    private int isoriginal;

    /**
     * Transient, so neither Java serialization nor Gson by default keeps it. It starts false and
     * changes only through its setter.
     */
    private transient boolean subscribingOrCanceling;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDfhdesc() {
        return dfhdesc;
    }

    public String getMaintype() {
        return maintype;
    }

    public String getLastnews_title() {
        return lastnews_title;
    }

    public int getIsdy() {
        return isdy;
    }

    public void setIsdy(int isdy) {
        this.isdy = isdy;
    }

    /**
     * True only when isdy is exactly 1; 0, negative numbers and every other code read as not
     * subscribed.
     */
    public boolean isSub() {
        return isdy == 1;
    }

    public int getDycount() {
        return dycount;
    }

    public void setDycount(int dycount) {
        this.dycount = dycount;
    }

    public int getIsgov() {
        return isgov;
    }

    public int getLargev() {
        return largev;
    }

    public int getIsoriginal() {
        return isoriginal;
    }

    public void setIsoriginal(int isoriginal) {
        this.isoriginal = isoriginal;
    }

    public boolean isSubscribingOrCanceling() {
        return subscribingOrCanceling;
    }

    public void setSubscribingOrCanceling(boolean subscribingOrCanceling) {
        this.subscribingOrCanceling = subscribingOrCanceling;
    }
}
