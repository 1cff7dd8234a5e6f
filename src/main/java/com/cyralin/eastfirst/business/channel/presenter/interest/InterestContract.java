/*
 * Contract for the interest tag screen: the view receives loaded tag pages or a load failure, and
 * then a success or failure after the chosen tags are uploaded.
 */
package com.cyralin.eastfirst.business.channel.presenter.interest;

import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;

import java.util.List;

/**
 * 兴趣标签页面与标签加载、上传之间的约定
 */
public interface InterestContract {

    interface InterestView {

        void onTagsLoaded(List<List<InterestBasicTagInfo>> listList);

        void onTagsLoadFailed();

        void onUploadSuccess();

        void onUploadFailed();
    }
}
