/*
 * Receives the ready topic in one call: news, title, cover image, banner size, two list rows and
 * the template flag; onTopicError signals failure.
 */
package com.cyralin.eastfirst.business.newstopic.presenter;

import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicObjectInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * 专题数据加载结果的回调
 */
public interface TopicCallback {

    void onNewsListReady(List<NewsEntity> news, String topicTitle,
                         String coverImg, int bannerWidth, int bannerHeight,
                         NewsTopicObjectInfo topicObjectInfo,
                         NewsTopicObjectInfo recommendObjectInfo,
                         boolean isTemplateTwo);

    void onTopicError();
}
