/*
 * Reports a user action on an activity page to the share-report endpoint. A lazily created shared
 * instance collects device and app identifiers from SystemInfoUtils, adds the user id only when
 * someone is logged in, and sends these with the caller's page type, content id, text and
 * position. The request is enqueued and both callbacks are empty, so results and errors are
 * discarded.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityReportModel {
    private static ActivityReportModel mActivityReportModel;

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static ActivityReportModel getInstance(){
        if (null == mActivityReportModel){
            mActivityReportModel = new ActivityReportModel();
        }
        return mActivityReportModel;
    }

    public void reportActivityInfo(String pgType, String contentId, String text, String position){
        String reportUrl = ApiUrls.actShareUrl;

        String imei = SystemInfoUtils.getDeviceId();
        String appqid = SystemInfoUtils.getSavedQid();
        String ver = SystemInfoUtils.getDeviceSerial();
        // Stays null for logged-out users and is sent as null.
        String ttaccid = null;
        if (SystemInfoUtils.isUserLoggedIn()){
            ttaccid = SystemInfoUtils.getUserId();
        }
        String apptypeid = SystemInfoUtils.getAppChannelCode();
        String appver = SystemInfoUtils.getDeviceToken();
        String softname = TabDefaults.secondarySubTab;
        String softtype = TabDefaults.secondaryTab;
        String os = SystemInfoUtils.getOsVersion();
        String androidid = SystemInfoUtils.getAppTag();

        // The arguments are positional, and their order must match reportActionEntry's parameters.
        RetrofitFactory.createApi(ApiService.class).reportActionEntry(reportUrl, imei, appqid, ver,
                ttaccid, apptypeid, appver, softname, softtype, os, androidid, pgType, contentId, text,
                position).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
