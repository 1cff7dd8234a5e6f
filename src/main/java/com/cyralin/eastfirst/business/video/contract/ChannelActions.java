/*
 * Declares the data operations for a video channel: loading its information through a subscriber,
 * and saving a news list for it under a cache key and type.
 */
package com.cyralin.eastfirst.business.video.contract;

import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.interactor.base.AppContextHolder;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

public interface ChannelActions extends AppContextHolder {

    void loadInformation(TitleInfo channel, SimpleSubscriber<InformationEntity>
            informationSubscriber);

    void saveNewsList(List<NewsEntity> newsEntities, TitleInfo channel, String cacheKey, String
            type);

}
