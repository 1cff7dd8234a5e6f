/*
 * Queries the payment status of one order id and hands the response to a BaseSubscriber. The call
 * runs on the IO scheduler, while preprocess, onNext and errors are delivered on the main thread.
 */
package com.cyralin.eastfirst.business.reward.model;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.eastfirst.business.reward.bean.RewardStatusResponseInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RewardStatusRequest {
    public void requestRewardStatus(String orderId, final BaseSubscriber<RewardStatusResponseInfo> callback) {
        String Url = ApiUrls.checkAlipayStatusUrl;
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        apiService.fetchRewardStatus(Url, orderId)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn( AndroidSchedulers.mainThread())
                .map(new Func1<RewardStatusResponseInfo, RewardStatusResponseInfo>() {
                    // preprocess is called only for its side effects; its return value is ignored
                    // and the response is forwarded unchanged to onNext.
                    @Override
                    public RewardStatusResponseInfo call(RewardStatusResponseInfo rewardStatusResponseInfo) {
                        callback.preprocess(rewardStatusResponseInfo);
                        return rewardStatusResponseInfo;
                    }
                })
                .subscribe(callback);
    }
}
