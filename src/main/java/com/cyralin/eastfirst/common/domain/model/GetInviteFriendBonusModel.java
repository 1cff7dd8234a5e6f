/*
 * Issues the invite-commission requests: claiming commission, fetching the monthly share details,
 * extracting commission and claiming a gift bag. Each method builds its URL from ApiUrls, creates
 * an ApiService through RetrofitFactory and enqueues the call. It returns at once, and the typed
 * callback gets the reply later. No state is kept between calls.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;
import android.util.Log;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;

import retrofit2.Callback;

/**
 * 邀请好友领取佣金和获取分成详情的Model类
 */
public class GetInviteFriendBonusModel {


    /**
     * 领取佣金
     *
     * @param context  上下文
     * @param callback 请求回调
     */
    public void getInviteFriendBonus(Context context, String accid, Callback<InviteFriendBonusEntity> callback) {

        String url = ApiUrls.commissionUrl;
        Log.e("tag","accid===>"+accid);


        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        apiService.fetchInviteBonus(url, accid).enqueue(callback);

    }

    /**
     * 获取分成详情数据
     *
     * @param context  上下文
     * @param callback 请求回调
     */
    public void getDivideRewards(Context context, String accid, int month,final Callback<DivideRewardsEntity> callback) {

        // month is appended as plain decimal text with no separator, so month 3 makes the URL end
        // in "3"; no range check happens here.
        String url = ApiUrls.commissionDetailUrl+month;
        Log.e("tag","AAAAAAAAAAAaccid===>"+accid);

        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        apiService.fetchDivideRewards(url, accid).enqueue(callback);

    }

    /**
     * 提取佣金
     *
     * @param context  上下文
     * @param callback 请求回调
     */
    public void getBonus(Context context, String accid, Callback<GetBonusEntity> callback) {

        String url = ApiUrls.commissionTakeUrl;
        Log.e("tag","accid===>"+accid);

        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        apiService.fetchBonus(url, accid).enqueue(callback);

    }

    /**
     * 领取礼包接口
     *
     * @param context  上下文
     * @param callback 请求回调
     */
    public void getGiftBag(Context context, String accid, String id,Callback<GetGiftBagEntity> callback) {

        String url = ApiUrls.commissionTakePresentUrl;
        Log.e("tag","accid===>"+accid);

        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        // id is passed through unchanged, alongside the account id.
        apiService.fetchGiftBag(url, accid, id).enqueue(callback);

    }

}
