/*
 * Defines the callbacks a task center screen implements so TaskCenterPresenter can push guide-pop,
 * draw-history and revision data, plus empty, error and completion states, to it.
 */
package com.cyralin.eastfirst.business.taskcenter.presenter;

import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterGuidePopBean;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;

import java.util.List;

public interface TaskCenterContract {

    interface TaskCenterView {

        void showEmptyState();

        void onGuidePopData(TaskCenterGuidePopBean.DataBean dataBean);

        void onHistoryData(List<String> datas);

        void onPageStarted();

        void onRevisionData(List<TaskCenterRevisionBean.DataBean> revisions);

        void onError();

        void onComplete();
    }
}
