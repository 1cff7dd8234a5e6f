/*
 * Sends the request that fetches reward payment parameters and delivers the response to a
 * BaseSubscriber on the main thread. requestRewardParams collects app, device and account values,
 * then picks the full or the reduced argument set depending on newsId. It runs the call on the IO
 * scheduler and calls the subscriber's preprocess before onNext.
 */
package com.cyralin.eastfirst.business.reward.model;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.reward.bean.RewardParamsResponseInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RewardParamsRequest {

    /**
     * newsId alone decides which argument set is sent. The callback receives preprocess, onNext
     * and any error, all on the main thread.
     */
    public void requestRewardParams(final String newsId, String videoId, String payType, String
            amount, String id, String orderDfhId, String orderDfhName, String orderDfhPortrait,
                                    String topic, String
                                            url, final BaseSubscriber<RewardParamsResponseInfo> callback) {

        Context context = AppUtils.getContext();
        String paymentApiUrl = ApiUrls.rewardApiUrl;
        String qid = SystemInfoUtils.getSavedQid();
        String version = "Android";
        String appver = AppConfig.appVer;
        String cat = TabDefaults.secondarySubTab;
        String appKey = AppConfig.mallAppKey;

        // 通过AccountManager获取登陆信息
        AccountManager accountManager = AccountManager.getInstance(context);
        // Nickname and avatar come from the cached display login info even when offline. Only
        // accid2 depends on isOnLine, so an offline user sends an empty accid2 alongside a
        // possibly filled profile.
        LoginInfo loginInfo = accountManager.getDisplayLoginInfo(context);
        String accid2 = "";
        if (accountManager.isOnLine()) {
            accid2 = accountManager.getAccid2();
        }

        String nickName = "";
        String iconUrl = "";
        //读取缓存登陆信息
        if (loginInfo != null) {
            iconUrl = loginInfo.getFigureurl();
            nickName = loginInfo.getNickname();
        }

        // In the reduced call, every field from videoId through url is sent as an empty string;
        // only the common values, newsId, accid2 and appKey carry data.
        ApiService api = RetrofitFactory.createApi(ApiService.class);

        // newsId为空时才传完整的打赏参数
        (StringUtils.isEmptyOrNull(newsId)
                ? api.fetchRewardParams(paymentApiUrl, qid, version, appver, cat, newsId, accid2, videoId, iconUrl,
                        payType, amount, id, orderDfhId, orderDfhName, orderDfhPortrait, nickName, topic, url, appKey)
                : api.fetchRewardParams(paymentApiUrl, qid, version, appver, cat, newsId, accid2, "", "",
                        "", "", "", "", "", "", "", "", "",
                        appKey))
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<RewardParamsResponseInfo, RewardParamsResponseInfo>() {
                    // Because map comes after observeOn, preprocess runs on the main thread once
                    // per response, right before onNext. Its boolean result is ignored and the
                    // response passes through unchanged.
                    @Override
                    public RewardParamsResponseInfo call(RewardParamsResponseInfo rewardParamsResponseInfo) {
                        callback.preprocess(rewardParamsResponseInfo);
                        return rewardParamsResponseInfo;
                    }
                })
                .subscribe(callback);
    }
}
