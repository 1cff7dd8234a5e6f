/*
 * Holds eight string parameters for ad statistics reporting (pgtype, newstype, url, position,
 * adpgnum, adidx, adtitle and adurl), all starting as null. Instances are filled through the
 * setters or copied from another instance through the copy constructor. Nothing here checks or
 * formats the values.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 百度广告数据统计参数
 */
public class BaiDuAdStatisticsInfo {
    private String pgtype;
    private String newstype;
    private String url;
    private String position;
    private String adpgnum;
    private String adidx;
    private String adtitle;
    private String adurl;

    /**
     * Leaves every field null so that setters can fill them later.
     */
    public BaiDuAdStatisticsInfo() {

    }

    /**
     * Copies all eight fields from the given instance through its getters. With a null argument
     * the new object keeps every field null instead of throwing. Strings are immutable, so a later
     * setter call on either object does not change the other.
     */
    public BaiDuAdStatisticsInfo(BaiDuAdStatisticsInfo baiDuAdStatisticsInfo) {
        if (baiDuAdStatisticsInfo != null) {
            pgtype = baiDuAdStatisticsInfo.getPgtype();
            newstype = baiDuAdStatisticsInfo.getNewstype();
            url = baiDuAdStatisticsInfo.getUrl();
            position = baiDuAdStatisticsInfo.getPosition();
            adpgnum = baiDuAdStatisticsInfo.getAdpgnum();
            adidx = baiDuAdStatisticsInfo.getAdidx();
            adtitle = baiDuAdStatisticsInfo.getAdtitle();
            adurl = baiDuAdStatisticsInfo.getAdurl();
        }
    }

    public String getPgtype() {
        return pgtype;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAdpgnum() {
        return adpgnum;
    }

    public void setAdpgnum(String adpgnum) {
        this.adpgnum = adpgnum;
    }

    public String getAdidx() {
        return adidx;
    }

    public void setAdidx(String adidx) {
        this.adidx = adidx;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }
}
