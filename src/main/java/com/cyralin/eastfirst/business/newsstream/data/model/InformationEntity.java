/*
 * Holds one page of a news stream response: a status code and message, the endkey and newkey
 * values, the zixun and video key pairs, keyword data, the list of NewsEntity items, a count, a
 * category and ad position entries. It is a plain Serializable bean with no logic. Callers fill it
 * either through the eleven-argument constructor or through the no-argument constructor plus
 * setters, and read it back through getters.
 */
package com.cyralin.eastfirst.business.newsstream.data.model;

import com.google.gson.annotations.Expose;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @description 信息流
 */
public class InformationEntity implements Serializable{
    /**
     * Fixed so that serialized instances stay readable while the fields stay compatible; changing
     * it makes data serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6351234710883333998L;
    private String           stat;                                // 状态码
    private String           info;                                // 页面请求数据状态信息
    private String           endkey;                              // 资讯流下拉ENDKEY（从新闻列表中最后一条开始）
    private String           newkey;                              // 资讯流上拉ENDKEY（从新闻列表中的第一条开始）
    private List<String> splitword;                       // 新闻接口关键字提取
    private String           splitwordsarr;                       // 新闻接口关键字提取
    private String           stkey_zixun;                         // 精选接口下拉endkey
    private String           lastcol_zixun;                       // 精选接口上拉endkey
    private String           stkey_video;                         // 视频下拉endkey
    private String           lastcol_video;                       // 视频上拉endkey
    private String           categoryId;                          // 新闻类型
    private @Expose List<NewsEntity> data;                         // 新闻列表内容
    /**
     * Kept as a String, so numeric use needs parsing by the caller, and parsing throws
     * NumberFormatException on non-numeric text or null.
     */
    private String count;                                         // 新闻总个数
    private List<ADPositionInfo>  fillidx;   //广告位返回值

    /**
     * The four key arguments map by position: stkey1 and lastcol1 fill the zixun pair, and stkey2
     * and lastcol2 fill the video pair, so swapping them silently mixes the two sources.
     * splitwordsarr, categoryId and fillidx are not taken here and stay null until their setters
     * are called.
     */
    public InformationEntity(String stat, String info, String endkey, String newkey, List<String> splitword,
                             String stkey1, String lastcol1, String stkey2, String lastcol2, List<NewsEntity> data,
                             String count) {
        super();
        this.stat = stat;
        this.info = info;
        this.endkey = endkey;
        this.newkey = newkey;
        this.splitword = splitword;
        this.stkey_zixun = stkey1;
        this.lastcol_zixun = lastcol1;
        this.stkey_video = stkey2;
        this.lastcol_video = lastcol2;
        this.data = data;
        this.count = count;
    }

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public InformationEntity() {
        super();
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getEndkey() {
        return endkey;
    }

    public void setEndkey(String endkey) {
        this.endkey = endkey;
    }

    public String getNewkey() {
        return newkey;
    }

    public void setNewkey(String newkey) {
        this.newkey = newkey;
    }

    public String getSplitwordsarr() {
        return splitwordsarr;
    }

    public void setSplitwordsarr(String splitwordsarr) {
        this.splitwordsarr = splitwordsarr;
    }

    public List<String> getSplitword() {
        return splitword;
    }

    public void setSplitword(List<String> splitword) {
        this.splitword = splitword;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this entity's contents.
     */
    public List<NewsEntity> getData() {
        return data;
    }

    public void setData(List<NewsEntity> data) {
        this.data = data;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLastcol_zixun() {
        return lastcol_zixun;
    }

    public void setLastcol_zixun(String lastcol_zixun) {
        this.lastcol_zixun = lastcol_zixun;
    }

    public String getLastcol_video() {
        return lastcol_video;
    }

    public void setLastcol_video(String lastcol_video) {
        this.lastcol_video = lastcol_video;
    }

    public String getStkey_zixun() {
        return stkey_zixun;
    }

    public void setStkey_zixun(String stkey_zixun) {
        this.stkey_zixun = stkey_zixun;
    }

    public String getStkey_video() {
        return stkey_video;
    }

    public void setStkey_video(String stkey_video) {
        this.stkey_video = stkey_video;
    }

    public List<ADPositionInfo> getFillidx() {
        return fillidx;
    }

    public void setFillidx(List<ADPositionInfo> fillidx) {
        this.fillidx = fillidx;
    }
}
