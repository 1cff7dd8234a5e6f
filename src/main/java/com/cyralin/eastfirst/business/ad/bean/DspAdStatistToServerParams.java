/*
 * Holds the page and position fields attached to ad statistics requests: strings plus one int slot
 * number, each with a plain getter and setter. DspAdTag reads fr_url, pgtype, adpgnum and idx from
 * it when posting reports, and clone lets a caller copy a filled-in set before changing some of
 * its fields.
 */
package com.cyralin.eastfirst.business.ad.bean;

/**
 * dsp广告统计上传服务器信息封装
 */
public class DspAdStatistToServerParams implements Cloneable {
    private String newstype;//新闻type
    private String from;//新闻来源
    private String to;//跳转来源
    private String idx;//列表index
    private String fr_url;//前一个的url
    private int adpgnum;//广告位位置
    private String adv_id;//广告id
    private String pgnum;
    private String pgtype;

    public String getPgnum() {
        return pgnum;
    }

    public void setPgnum(String pgnum) {
        this.pgnum = pgnum;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getFr_url() {
        return fr_url;
    }

    public void setFr_url(String fr_url) {
        this.fr_url = fr_url;
    }

    public int getAdpgnum() {
        return adpgnum;
    }

    public void setAdpgnum(int adpgnum) {
        this.adpgnum = adpgnum;
    }

    @Override
    public DspAdStatistToServerParams clone() {
        // super.clone copies every field; since they are Strings and an int, setters on the copy
        // never change the original. The catch cannot run because the class implements Cloneable,
        // so null is not returned in practice.
        DspAdStatistToServerParams clone = null;
        try {
            clone = (DspAdStatistToServerParams) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return clone;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public String getPgtype() {
        return pgtype;
    }

}
