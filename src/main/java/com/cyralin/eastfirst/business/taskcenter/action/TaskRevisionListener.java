/*
 * Receives loaded task entries together with a first-load flag, or a notice that no data came
 * back.
 */
package com.cyralin.eastfirst.business.taskcenter.action;

import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;

import java.util.List;

/**
 * Description:金币商城修任务监听
 */
public interface TaskRevisionListener {

    void onRevisionLoaded(List<TaskCenterRevisionBean.DataBean> coinsDatas,
                          boolean isFirstLoading);

    void onDataEmpty();
}
