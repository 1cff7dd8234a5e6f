/*
 * Carries the parameters for one new-style DSP ad statistics report as plain string fields with
 * getters and setters. It offers a shallow clone, so a filled-in parameter set can be copied and
 * then altered.
 */
package com.cyralin.eastfirst.business.newdspad.bean;

/**
 * 新版dsp广告统计上报参数
 */

public class NewDspAdStatistToServerParams implements Cloneable {
    String gg_url;//dsp提供的广告点击地址
    String fr_url;//广告所在的新闻url

    public String getFr_url() {
        return fr_url;
    }

    public void setFr_url(String fr_url) {
        this.fr_url = fr_url;
    }

    public String getGg_url() {
        return gg_url;
    }

    public void setGg_url(String gg_url) {
        this.gg_url = gg_url;
    }

    public String getGg_id() {
        return gg_id;
    }

    public void setGg_id(String gg_id) {
        this.gg_id = gg_id;
    }

    String gg_id;//广告id

    public String getAccurateurl() {
        return accurateurl;
    }

    public void setAccurateurl(String accurateurl) {
        this.accurateurl = accurateurl;
    }

    String accurateurl;//精确打点上报的地址
    String pgtype;//展现或点击   标识

    public String getPgtype() {
        return pgtype;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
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

    String adpgnum;//广告在频道中的位置，从1开始(即1，2，3，4)
    String adidx;//广告在频道中的第几条,从0开始(即0，1，2，3)

    /**
     * Object.clone copies each field by reference, but every field here is an immutable String, so
     * setting a field on the copy leaves the original unchanged. The class implements Cloneable,
     * so super.clone does not throw, and the catch branch that would return null is not reached.
     */
    @Override
    protected Object clone() {
        NewDspAdStatistToServerParams cloneDspAdStatistToServerParams = null;
        try {
            cloneDspAdStatistToServerParams = (NewDspAdStatistToServerParams) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneDspAdStatistToServerParams;
    }

}
