/*
 * Holds one reward-dynamic entry as Gson builds it from the server's JSON, with each field name
 * matching its JSON key exactly, underscores included. Most values are kept as strings, some flags
 * as ints, one timestamp as a long, and two image lists. It has no logic beyond getters and
 * setters.
 */
package com.cyralin.eastfirst.business.reward.bean;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RewardDynamicInfo implements Serializable {

    /**
     * String fields hold the JSON text as given and stay null when the key is missing, so callers
     * must check for null before comparing.
     */
    private String url;
    private String title;
    private String type;
    private String urltype;
    private String dfhid;
    private String dfhname;
    private String dfhimg;
    private String isdy;
    private String rewarddate;
    /**
     * A long, so it reads 0 when absent rather than null.
     */
    private long ts;
    private String source;
    /**
     * These flags are strings while largev and isgov are ints, so each must be compared by its own
     * type: "1" for these, 1 for those.
     */
    private String istuji;
    private String isvideo;
    private String orderid;
    private String picnums;
    private int largev;
    private int isgov;

    /**
     * The underscores are part of the JSON keys, and default Gson needs them to match.
     */
    private String video_link;
    private String videoalltime;
    private String videonews;
    private String miniimg_size;

    /**
     * Both lists start empty, so when the reply has no such key the getters return an empty list,
     * not null.
     */
    private List<Image> miniimg = new ArrayList<>();
    private List<Image> lbimg = new ArrayList<>();

    public String getDfhname() {
        return dfhname;
    }

    public void setDfhname(String dfhname) {
        this.dfhname = dfhname;
    }

    public String getDfhid() {
        return dfhid;
    }

    public void setDfhid(String dfhid) {
        this.dfhid = dfhid;
    }

    public String getDfhimg() {
        return dfhimg;
    }

    public void setDfhimg(String dfhimg) {
        this.dfhimg = dfhimg;
    }

    public String getIsdy() {
        return isdy;
    }

    public void setIsdy(String isdy) {
        this.isdy = isdy;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRewarddate() {
        return rewarddate;
    }

    public void setRewarddate(String rewarddate) {
        this.rewarddate = rewarddate;
    }

    public String getUrltype() {
        return urltype;
    }

    public void setUrltype(String urltype) {
        this.urltype = urltype;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<Image> getMiniimg() {
        // Returns the live list rather than a copy, so changes made by the caller show up in this
        // object.
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        // Replaces the list reference outright, so passing null here makes the getter return null.
        this.miniimg = miniimg;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(String miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public String getIstuji() {
        return istuji;
    }

    public void setIstuji(String istuji) {
        this.istuji = istuji;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPicnums() {
        return picnums;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(String videoalltime) {
        this.videoalltime = videoalltime;
    }

    public String getVideonews() {
        return videonews;
    }

    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public int getIsgov() {
        return isgov;
    }

    public void setIsgov(int isgov) {
        this.isgov = isgov;
    }

    public int getLargev() {
        return largev;
    }

    public void setLargev(int largev) {
        this.largev = largev;
    }
}
