/*
 * Reports one live-play event to the server: statistics() gathers user, session, device and app
 * values from AccountManager, BonusInteractor, SystemUtils, AppState, TabDefaults and AppConfig
 * and enqueues a single reportLiveState call with them. The call is asynchronous and
 * StatisticCallback ignores both success and failure, so the caller gets no result and a failed
 * report is dropped without notice.
 */
package com.oa.eastfirst.domain.bean.live;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类说明: 直播播放状态模型
 */
public class LivePlayStatusModel
{
    class StatisticCallback implements Callback<Object>
    {
        @Override
        public void onResponse( Call<Object> call, Response<Object> response )
        {
        }

        @Override
        public void onFailure( Call<Object> call, Throwable t )
        {
        }
    }

    /**
     * 播放状态统计
     *
     * @param state  状态值
     * @param roomId 房间号
     * @param time   时长
     * @param num    人数
     */
    public void statistics( String state, int roomId, int time, int num )
    {
        String url = ApiUrls.liveCountStateUrl;
        ApiService api = RetrofitFactory.createApi(ApiService.class);

        // uid stays "0" when the account is not online and otherwise takes getAccid2(); accid is
        // sent as the same value.
        String uid = "0";
        AccountManager manager = AccountManager.getInstance(AppUtils.getContext());
        if (manager.isOnLine()) {
            uid = manager.getAccid2();
        }
        String sessionkey = BonusInteractor.getInstance().getSessionKey();
        String accid = uid;
        String device = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String mac = AppState.mac;
        String ch = TabDefaults.secondaryTab;
        String sn = TabDefaults.secondarySubTab;
        String channelid = AppState.qid;
        String pid = AppConfig.appTypeId;
        String token = SystemUtils.getDeviceToken(AppUtils.getContext());
        String os = "Android" + SystemUtils.getOsVersion();
        String appver = AppConfig.appVer;
        String coli = SystemUtils.getAndroidId(AppUtils.getContext());

        // roomId, time and num are sent as decimal strings; the argument order must match the
        // reportLiveState declaration, since every value is a String.
        api.reportLiveState(url, state, uid, roomId + "", time + "", num + "", sessionkey, accid, device,
                mac, ch, sn, channelid, pid, token, os, appver, coli).enqueue(new StatisticCallback());
    }
}
