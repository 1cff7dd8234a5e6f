/*
 * Declares the short-video news operations: adding and removing a news item with a Boolean
 * callback, recording a read by id and source type, and cancelling a pending read report.
 */
package com.cyralin.eastfirst.business.video.contract;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.base.AppContextHolder;

/**
 * 短视频新闻操作
 */
public interface NewsActions extends AppContextHolder {

    void addNews(TopNewsInfo topNewsInfo, BaseSubscriber<Boolean> callback);

    void removeNews(TopNewsInfo topNewsInfo, BaseSubscriber<Boolean> callback);

    void recordNewsRead(String newsId, String sourceType);

    /**
     * 取消未完成的新闻阅读上报
     */
    void cancelPendingReport();
}
