/*
 * Defines the callbacks a topic screen implements, so that its presenter can hand over a page of
 * news with a header picture, text and title objects, and can switch the loading and empty states.
 */
package com.cyralin.eastfirst.business.newstopic.view;

import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicObjectInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

/**
 * 专题View接口
 */
public interface NewsTopicView extends BaseView {


    void showNewsList(List<NewsEntity> data, String pictureUrl, String content, int page, int bottomMargin, NewsTopicObjectInfo title_obj, NewsTopicObjectInfo sub_title_object, boolean hasNext);
    
    void showLoading();
    
    void hideLoading();

    void showEmptyState();
}
