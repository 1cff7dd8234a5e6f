/*
 * Connects a TaskCenterView to TaskCenterManager, which fetches draw history, guide-pop data and
 * task revisions through Retrofit callbacks; the results are handed to the view. guideShown is
 * reset to false when a guide-pop load starts and set to true when the response is unusable or the
 * request fails; the view can also set it. The revision path starts with registerObserver, which
 * asks for cached task center data with this presenter as listener. A successful onRevisionLoaded
 * then calls unregisterObserver, which requests the task center load and calls view.onError.
 */
package com.cyralin.eastfirst.business.taskcenter.presenter;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.taskcenter.action.InviteShareManager;
import com.cyralin.eastfirst.business.taskcenter.action.TaskCenterManager;
import com.cyralin.eastfirst.business.taskcenter.action.TaskRevisionListener;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterGuidePopBean;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.common.domain.model.DrawHistoryInfo;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskCenterPresenter implements TaskRevisionListener {

    private long guideShowTime = 0L;
    private boolean guideShown;
    private TaskCenterManager guideApi;
    private InviteShareManager revisionApi;
    private TaskCenterContract.TaskCenterView view;

    public TaskCenterPresenter(TaskCenterContract.TaskCenterView view) {
        this.view = view;
        guideApi = TaskCenterManager.getInstance();
        revisionApi = InviteShareManager.getInstance();
        // Read once from preferences under "task_center_guide_show", defaulting to 0.
        guideShowTime = NewsPreferences.getLong(AppUtils.getContext(), "task_center_guide_show", 0L);
    }

    public void onPageStart() {
        view.onPageStarted();
    }

    public void onPageStop() {

    }

    public void loadDrawHistory() {
        guideApi.fetchDrawHistory(new Callback<DrawHistoryInfo>() {
            @Override
            public void onResponse(Call<DrawHistoryInfo> call, Response<DrawHistoryInfo> response) {
                DrawHistoryInfo drawHistoryInfo = response.body();
                // Data reaches the view only when the status string equals "ok". A null body,
                // which Retrofit gives for non-2xx responses, and any other status are dropped, as
                // are failures.
                if (drawHistoryInfo != null && drawHistoryInfo.getStatus() != null && drawHistoryInfo.getStatus().equals("ok") && view != null ) {
                    view.onHistoryData(drawHistoryInfo.getData());
                }
            }

            @Override
            public void onFailure(Call<DrawHistoryInfo> call, Throwable t) {

            }
        });
    }

    public void loadGuidePop() {
        // Reset before the request so isGuideShown reports false while the call is pending.
        guideShown = false;
        guideApi.fetchGuidePop(new Callback<TaskCenterGuidePopBean>() {
            @Override
            public void onResponse(Call<TaskCenterGuidePopBean> call, Response<TaskCenterGuidePopBean> response) {
                TaskCenterGuidePopBean bean = response.body();
                // On valid data guideShown stays false until the view calls setGuideShown.
                if (bean != null && bean.isStatus() && view != null) {
                    view.onGuidePopData(bean.getData());
                } else {
                    guideShown = true;
                }
            }

            @Override
            public void onFailure(Call<TaskCenterGuidePopBean> call, Throwable t) {
                guideShown = true;
                if (view != null) {
                    view.showEmptyState();
                }
            }
        });
    }

    public boolean isGuideShown() {
        return guideShown;
    }


    public void setGuideShown(boolean guideShown) {
        this.guideShown = guideShown;
    }


    public void registerObserver() {
        guideApi.loadCachedTaskCenter(this);
    }

    public void unregisterObserver() {
        guideApi.loadTaskCenter(this);
        view.onError();
    }


    @Override
    public void onRevisionLoaded(List<TaskCenterRevisionBean.DataBean> list, boolean success) {
        // Order matters: the list is delivered, then onComplete. After that comes either the
        // follow-up load or showEmptyState, so a failed load can still show a list followed by the
        // empty state.
        if (view != null) {
            view.onRevisionData(list);
        }
        if (view != null) {
            view.onComplete();
        }
        if (success && view != null) {
            unregisterObserver();
        } else if(view!=null){
            view.showEmptyState();
        }
    }

    @Override
    public void onDataEmpty() {
        if (view!=null) {
            view.onComplete();
        }
    }

    /**
     * Each text getter returns the manager's value and falls back to "0" only when guideApi is
     * null.
     */
    public String getTaskCoinText() {
        return null != guideApi ? guideApi.getCashNum() : "0";
    }

    public String getTaskScoreText() {
        return null != guideApi ? guideApi.getChangeNum() : "0";
    }

    public String getTaskCashText() {
        return null != guideApi ? guideApi.getSlogan() : "0";
    }

}
