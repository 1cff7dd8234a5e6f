/*
 * Sends a live room's status report to the server without waiting for the outcome. statistics
 * collects the signed-in user id, device identifiers and app settings from several singletons and
 * static fields, builds a Retrofit call through ApiService and enqueues it. StatisticCallback
 * leaves both outcomes empty, so callers get no result, errors are dropped and nothing is retried.
 */
package com.cyralin.eastfirst.business.live.data.model;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LivePlayStatusModel {

	/**
	 * 房间状态数据统计
	 */
	public void statistics(final String roomid, int livestatus, int duration, int all) {

		String url = ApiUrls.liveCountStateUrl;

		ApiService liveApi = RetrofitFactory.createApi(ApiService.class);

		AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
		// Falls back to "0" when no one is signed in; the same userid is passed twice in the
		// request, once beside the room fields and again among the device fields.
		String userid = "0";
		if (accountManager.isOnLine()) {
			userid = accountManager.getAccid2();
		}

		String accid = BonusInteractor.getInstance().getAccid();
		String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
		String netType = AppState.netType;
		String channelName = TabDefaults.secondaryTab;
		String subCategory = TabDefaults.secondarySubTab;
		String qid = AppState.qid;
		String typeId = AppConfig.appTypeId;
		String deviceToken = SystemUtils.getDeviceToken(AppUtils.getContext());
		String os = "Android" + SystemUtils.getOsVersion();
		String appVersion = AppConfig.appVer;
		String androidId = SystemUtils.getAndroidId(AppUtils.getContext());

		// The int arguments go out as strings by concatenation, e.g. livestatus 1, duration 30 and
		// all 0 become "1", "30" and "0".
		Call<Object> call = liveApi.reportLiveState(url, roomid, userid, "" + livestatus, "" + duration, "" + all, accid,
				userid, imei, netType, channelName, subCategory, qid, typeId, deviceToken, os, appVersion, androidId);
		// enqueue runs the request on Retrofit's background executor, so statistics returns before
		// any reply arrives.
		call.enqueue(new StatisticCallback());
	}
	
	class StatisticCallback implements Callback<Object> {
		@Override
		public void onResponse(Call<Object> call, Response<Object> response) {

		}

		@Override
		public void onFailure(Call<Object> call, Throwable t) {

		}
	}
}
