/*
 * Holds what is needed to share an ad page: a type, a TopNewsInfo and optional share text and
 * image fields. build fills type and info from a NewsEntity; the share strings are set separately
 * through their setters.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

/**
 * 广告落地页分享所需的信息
 */
public class ShareAdInfo {

    private String type;
    private TopNewsInfo info;
    private String mShareContent;
    private String mShareSubTitle;
    private String mShareImageUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TopNewsInfo getInfo() {
        return info;
    }

    public void setInfo(TopNewsInfo info) {
        this.info = info;
    }

    public void setmShareContent(String mShareContent) {
        this.mShareContent = mShareContent;
    }

    public String getmShareSubTitle() {
        return mShareSubTitle;
    }

    public void setmShareSubTitle(String mShareSubTitle) {
        this.mShareSubTitle = mShareSubTitle;
    }

    public String getmShareImageUrl() {
        return mShareImageUrl;
    }

    public void setmShareImageUrl(String mShareImageUrl) {
        this.mShareImageUrl = mShareImageUrl;
    }

    /**
     * 由广告条目填充分享信息
     */
    public void build(NewsEntity newsEntity) {
        // A null entity leaves every field as it was rather than clearing it.
        if (newsEntity == null) {
            return;
        }
        this.type = newsEntity.getType();
        // Conversion is delegated to NewsAdHelper.toTopNewsInfo; build does not touch the share
        // content, subtitle or image fields.
        this.info = NewsAdHelper.toTopNewsInfo(newsEntity);
    }
}
