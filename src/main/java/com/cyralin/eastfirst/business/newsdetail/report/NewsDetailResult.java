/*
 * Carries the output of one news-detail request: vote info, a newsStyle string and the related
 * news list. The list starts as an empty ArrayList, so getNewsList is non-null until setNewsList
 * replaces it; NewsDetailLoader fills all three on its IO thread.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情分析 结果
 *
 */

public class NewsDetailResult {

    private NewsVoteInfo info;

    private String newsStyle;

    private List<NewsEntity> newsList = new ArrayList<>();

    /**
     * 返回点赞/踩相关信息
     */
    public NewsVoteInfo getInfo() {
        return info;
    }

    /**
     * 设置点赞/踩信息
     */
    public void setInfo(NewsVoteInfo info) {
        this.info = info;
    }

    /**
     * 获取新闻列表
     */
    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    /**
     * 设置新闻列表
     */
    public void setNewsList(List<NewsEntity> newsList) {
        this.newsList = newsList;
    }

    public String getNewsStyle() {
        return newsStyle;
    }

    public void setNewsStyle(String newsStyle) {
        this.newsStyle = newsStyle;
    }
}
