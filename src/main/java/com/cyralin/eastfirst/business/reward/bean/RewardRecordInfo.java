/*
 * Serializable record of one of the user's rewards, pairing the order (id, amount, pay status,
 * date) with the article or video it rewarded and that item's author fields dfhid, dfhname and
 * dfhimg. Numeric flags such as istuji, videonews, miniimg_size and videoalltime are kept as
 * strings, so readers must parse them. RewardRecordPresenterImpl.showRewardRecord turns them into
 * ints and longs and falls back to 0 on bad text.
 */
package com.cyralin.eastfirst.business.reward.bean;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.io.Serializable;
import java.util.List;

/**
 * 我的打赏记录
 */
public class RewardRecordInfo implements Serializable {

    private String orderid;
    private String paymoney;
    private String paystatus;
    private String rewarddate;
    private String dfhid;
    private String dfhname;
    private String dfhimg;
    private String isdy;
    private String title;
    private String url;
    private String type;
    private String source;
    /**
     * The only raw number here; the presenter passes it to AppUtils.formatDefaultTime to build the
     * date shown on the detail page.
     */
    private long ts;
    private List<Image> miniimg;
    private String miniimg_size;
    private String picnums;
    private String istuji;
    private String videonews;
    private String video_link;
    private String videoalltime;

    public String getOrderid() {
        return orderid;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public String getPaystatus() {
        return paystatus;
    }

    /**
     * The only setter, so pay status is the single field that can change after the object is
     * filled.
     */
    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getRewarddate() {
        return rewarddate;
    }

    public String getDfhid() {
        return dfhid;
    }

    public String getDfhname() {
        return dfhname;
    }

    public String getDfhimg() {
        return dfhimg;
    }

    public String getIsdy() {
        return isdy;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public long getTs() {
        return ts;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public String getMiniimg_size() {
        return miniimg_size;
    }

    public String getPicnums() {
        return picnums;
    }

    public String getIstuji() {
        return istuji;
    }

    public String getVideonews() {
        return videonews;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVideoalltime() {
        return videoalltime;
    }
}
