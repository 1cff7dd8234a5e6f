/*
 * Serializable holder for a set of log parameters: seven String fields and one int page number.
 * Each field is read and written only through its own getter and setter, with no validation or
 * derived values.
 */
package com.cyralin.eastfirst.business.chatlive.bean;

import java.io.Serializable;

/**
 * 记录log参数
 *
 */
public class LogParamsInfo implements Serializable{
    /**
     * Any String field that is never set stays null, and the setters store null or empty values
     * unchanged.
     */
    private String from;
    private String index;
    private String hotnews;
    private String recommendtype;
    private String supTop;
    private String searchKey;
    private String quality;
    /**
     * This is a primitive int, so an instance where setPagNum was never called reports 0, while
     * the String fields start as null.
     */
    private int pagNum;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getHotnews() {
        return hotnews;
    }

    public void setHotnews(String hotnews) {
        this.hotnews = hotnews;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public String getSupTop() {
        return supTop;
    }

    public void setSupTop(String supTop) {
        this.supTop = supTop;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public int getPagNum() {
        return pagNum;
    }

    public void setPagNum(int pagNum) {
        this.pagNum = pagNum;
    }
}
