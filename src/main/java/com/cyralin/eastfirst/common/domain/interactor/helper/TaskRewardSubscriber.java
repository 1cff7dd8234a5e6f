/*
 * Rx subscriber for one task-report call, keyed by taskType, which is compared against ApiUrls
 * URLs. onNext passes the JSON string to handleResponse. A negative err_code re-posts through
 * ReportHelper.postSigned with this same subscriber. Code 0 may show a reward toast and adds one
 * to a per-account counter in NewsPreferences. Because the same object is reused for every
 * attempt, errCode and retryCount carry over, so onError and negative codes together allow at most
 * three retries.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.LogUtils;
import com.toutiao.yangtse.R;

import rx.Subscriber;

/**
 * 处理阅读任务上报的返回结果，并将完成次数保存到本地
 */
public class TaskRewardSubscriber extends Subscriber {
    /**
     * Stays -1 until a reply's err_code is parsed. onError retries only while it is negative, so a
     * transport error after a non-negative code is not retried.
     */
    private int errCode = -1;
    private String taskType = "";
    private String extraParam = "";
    /**
     * Shared by both retry paths. With a cap of 3, one report is sent at most four times in total.
     */
    private int retryCount = 0;

    public TaskRewardSubscriber(String ttype){
        this.taskType = ttype;
    }

    public TaskRewardSubscriber(String ttype,String param) {
        this(ttype);
        this.extraParam = param;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if(errCode<0 && retryCount < 3){
            // 失败时最多重试三次
            retryCount++;
            LogUtils.logMessage(taskType+" Retry"+"： RetryCount = "+retryCount);
            ReportHelper.postSigned(taskType,this.extraParam,this);
        }
    }

    @Override
    public void onNext(Object s) {
        // A non-String item throws ClassCastException here, before handleResponse's catch can see
        // it.
        handleResponse((String) s);
    }

    /**
     * 处理每日任务类的返回结果
     *
     * @param result
     */
    public  void handleResponse(String result) {
        // Any parse or number-format failure is caught and dropped below, so a malformed reply is
        // neither retried nor counted.
        try{
            SimpleHttpResposeEntity data = (new Gson()).fromJson(result, SimpleHttpResposeEntity.class);
            if(data != null && data.getErr_code() != null){
                // err_code is a string: "-2" leads to a retry while attempts remain, "0" is
                // success, and a positive code does nothing.
                errCode = Integer.valueOf(data.getErr_code());
                if(errCode<0 && retryCount < 3){
                    // 失败时最多重试三次
                    retryCount++;
                    LogUtils.logMessage(taskType+" Retry"+"： RetryCount = "+retryCount);
                    ReportHelper.postSigned(taskType,this.extraParam,this);
                }
                else if (errCode == 0) {
                    // 成功
                    String taskName = "";
                    String sp_preKey = "";
                    // Only these two task types get a toast name and a counter prefix. Any other
                    // type leaves both empty.
                    if(ApiUrls.readNewsUrl.equals(taskType)){
                        taskName = AppUtils.getString4(R.string.task_center_task2);
                        sp_preKey = "read_count";
                    }
                    else if(ApiUrls.readPushNewsUrl.equals(taskType)){
                        taskName = AppUtils.getString4(R.string.push_news);
                        sp_preKey = "read_push_news_count";
                    }
                    if(ApiUrls.readNewsUrl.equals(taskType)){
                        // 浏览任务上报
                        if(!TextUtils.isEmpty(taskName)){
                            MToast.showToastWithImageHorizontal(AppUtils.getContext(),taskName+data.getStep(),
                                    "+"+data.getBonus(),R.drawable.notice_gold,Toast.LENGTH_LONG);
                        }
                    }
                    else if(ApiUrls.readPushNewsUrl.equals(taskType)){
                        // 推送任务上报
                        if("1".equals(data.getShow_step()) && !TextUtils.isEmpty(taskName)){
                            MToast.showToastWithImageHorizontal(AppUtils.getContext(),taskName+data.getStep(),
                                    "+"+data.getBonus(),R.drawable.notice_gold,Toast.LENGTH_LONG);
                        }
                    }
                    // 记录阅读任务完成的次数，存储到本地
                    int readCount = NewsPreferences.getInt(AppUtils.getContext(),sp_preKey+AccountManager.getInstance(AppUtils.getContext()).getAccid2(),0);
                    readCount += 1;
                    NewsPreferences.putInt2(AppUtils.getContext(),sp_preKey+AccountManager.getInstance(AppUtils.getContext()).getAccid2(),readCount);

                }
            }
        }catch(Exception e){

        }
    }
}
