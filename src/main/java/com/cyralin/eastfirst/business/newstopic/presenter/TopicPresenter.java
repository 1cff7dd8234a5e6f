/*
 * Connects NewsTopicView to TopicLoader. loadTopic shows the loading state and starts the request,
 * and the loader reports back through the TopicCallback methods, which hide loading and pass the
 * data to the view. detachView clears the view, after which both callbacks do nothing, so a late
 * network result is ignored.
 */
package com.cyralin.eastfirst.business.newstopic.presenter;

import com.cyralin.eastfirst.business.newstopic.model.TopicLoader;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicObjectInfo;
import com.cyralin.eastfirst.business.newstopic.view.NewsTopicView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * 专题 Presenter
 */
public class TopicPresenter implements TopicCallback {

    private TopicLoader loader;
    private NewsTopicView view;

    public TopicPresenter(NewsTopicView view) {
        // The view is attached before the loader is created, and the loader calls back into this
        // presenter.
        attachView(view);
        loader = new TopicLoader(this);
    }

    /**
     * 加载专题数据
     */
    public void loadTopic(String topicId) {
        // A view must be attached here, because unlike the callbacks this call has no null check.
        view.showLoading();
        loader.loadTopic(topicId);
    }

    /**
     * 绑定 View
     */
    public void attachView(NewsTopicView view) {
        this.view = view;
    }

    /**
     * 解绑 View
     */
    public void detachView() {
        this.view = null;
    }

    @Override
    public void onNewsListReady(List<NewsEntity> news, String topicTitle,
                                String coverImg, int bannerWidth, int bannerHeight,
                                NewsTopicObjectInfo topicObjectInfo,
                                NewsTopicObjectInfo recommendObjectInfo,
                                boolean isTemplateTwo) {
        if (view != null) {
            view.hideLoading();
            view.showNewsList(news, topicTitle, coverImg, bannerWidth, bannerHeight,
                    topicObjectInfo, recommendObjectInfo, isTemplateTwo);
        }
    }

    @Override
    public void onTopicError() {
        if (view != null) {
            view.hideLoading();
            // An error is shown as an empty list with default title, cover, banner size and
            // template, the same values the loader sends for a null payload.
            view.showNewsList(null, "", "", 0, 0, null, null, false);
        }
    }
}
