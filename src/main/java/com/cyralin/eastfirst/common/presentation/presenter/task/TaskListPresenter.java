/*
 * Wraps TaskPresenter's task loading with a local copy of the last task list, so that list can be
 * replayed without a request. It also exposes TaskPresenter's task-id map, either as a copy or
 * through single lookups.
 */
package com.cyralin.eastfirst.common.presentation.presenter.task;

import android.content.Context;

import com.cyralin.eastfirst.common.data.remote.ResultCallback;
import com.cyralin.eastfirst.common.domain.model.TaskEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.net.http.DataConsumer;
import com.cyralin.eastfirst.common.presentation.bonus2.TaskPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务中心的任务列表：在TaskPresenter之上记住最近一次的列表，并按任务号取任务信息
 */
public class TaskListPresenter extends TaskPresenter {
    /**
     * Replaced only when a non-null list arrives; a null result keeps the previous contents.
     */
    private final List<TaskEntity> cachedTasks = new ArrayList<>();

    public TaskListPresenter(Context context) {
        super(context);
    }

    public void loadTaskList(final ResultCallback callback) {
        loadTasks(new DataConsumer<List<TaskEntity>>() {
            @Override
            public void accept(List<TaskEntity> tasks) {
                if (tasks != null) {
                    cachedTasks.clear();
                    cachedTasks.addAll(tasks);
                }
                if (callback != null) {
                    // The callback still receives the raw result, null included.
                    callback.onResult(tasks);
                }
            }
        });
    }

    /**
     * 先交出最近一次取到的列表(没有则不回调)，不发请求
     */
    public void loadCachedTasks(ResultCallback callback) {
        if (callback != null && !cachedTasks.isEmpty()) {
            // Hands out a copy, so callers cannot change the cache.
            callback.onResult(new ArrayList<>(cachedTasks));
        }
    }

    /**
     * 福袋活动状态变化后重新取任务列表
     */
    public void updateLuckyBagTasks(boolean weekpresentStatus, ResultCallback callback) {
        // Same as loadTaskList, so the cache is refreshed as well.
        loadTaskList(callback);
    }

    public HashMap<Integer, TaskListBean.DataBean.EachInfoBean> getTaskMap() {
        Map<Integer, TaskListBean.DataBean.EachInfoBean> map = getEachInfoMap();
        // Never null: a missing map gives an empty map, and otherwise the caller gets a copy it
        // may modify freely.
        return map == null ? new HashMap<Integer, TaskListBean.DataBean.EachInfoBean>() : new HashMap<>(map);
    }

    public TaskListBean.DataBean.EachInfoBean getEachInfo(int taskId) {
        Map<Integer, TaskListBean.DataBean.EachInfoBean> map = getEachInfoMap();
        // Null when the map is missing or holds no entry for the id.
        return map == null ? null : map.get(taskId);
    }
}
