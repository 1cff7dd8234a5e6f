/*
 * Defines what the video detail screen and its presenter offer each other. View2 receives the top
 * news item and the related news list, and exposes its Activity. Presenter only inherits
 * BasePresenter.
 */
package com.cyralin.eastfirst.business.video.presentation.detail;

import android.app.Activity;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

/**
 * 这个类为MVP三者的基类
 * <p/>
 * 必须依赖BaseView和BasePresenter基类
 */

public interface VideoContract {

    //被实现和继承专用于view层
    interface View2 extends BaseView<VideoContract.Presenter> {

        void showTopNews(TopNewsInfo middleContainer, boolean showBottom);

        void showNewsList(List<NewsEntity> list);

        Activity getActivity();
    }

    //被实现和继承专用于presenter层，公共的部分
    interface Presenter extends BasePresenter {

    }
}
