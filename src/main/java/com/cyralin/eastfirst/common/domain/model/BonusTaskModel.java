/*
 * Requests the coin task list for an account. It gathers the app type, the stored qid, the device
 * token and the fixed os "android", then enqueues the call so Retrofit delivers the TaskListBean
 * to the given callback asynchronously.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;

import retrofit2.Callback;

/**
 * 金币任务列表
 *
 */
public class BonusTaskModel {

    public void getTaskMapFromServer(String accid, Callback<TaskListBean> callback) {
        String url = UrlConfig.missionGetAllUrl;
        String apptypeid = AppConfig.appTypeId;
        // When no "app_qid" preference is stored, qid is passed to the request as null.
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String ime = SystemUtils.getDeviceToken(AppUtils.getContext());
        String os = "android";
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        apiService.fetchTaskList(url, accid, qid, apptypeid, ime, os)
                .enqueue(callback);
    }

}
