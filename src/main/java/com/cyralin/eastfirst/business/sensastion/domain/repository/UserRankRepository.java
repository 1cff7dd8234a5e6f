/*
 * Loads the hot-page user leaderboards into a RankInfo page for a BaseSubscriber. With no network
 * it clears the cached JSON and reports an error. On the first call of a day it fetches from the
 * server, using the account id when logged in, and parses the result off the main thread. Parsing
 * replaces the UserRankCache table, stores the show limit and refresh time, then reads back one
 * page. Later calls on the same day page straight from that table. loadRank must run first,
 * because parseRank reads the context, offset and pageSize fields it sets.
 */
package com.cyralin.eastfirst.business.sensastion.domain.repository;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.sensastion.data.model.RankInfo;
import com.cyralin.eastfirst.business.sensastion.data.model.UserRankInfo;
import com.cyralin.eastfirst.common.cache.db.UserRankCache;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.common.device.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
*@desc:热点页排行榜相关
*/

public class UserRankRepository
{

	/**
	 * Passed unchanged into every RankInfo built by getLocalRank.
	 */
	boolean isUnlocked = false;
	String rankMessage = "";
	private Context context;
	/**
	 * Kept as fields so that parseRank, which runs later on a background thread, can return the
	 * page the caller asked for.
	 */
	int offset;
	int pageSize;

	/**
	 * 加载排行榜：无网络时回调错误；当天已请求过则从数据库分页加载，否则请求网络并缓存
	 *
     */
	public void loadRank(Context mcontext, int offset,int pageSize, final BaseSubscriber<RankInfo> baseSubscriber)
	{
		this.offset = offset;
		this.pageSize = pageSize;

		String url = ApiUrls.topListUrl;
		context = mcontext;

		// This is 0 when no successful parse has recorded a refresh time yet.
		long lastReqTime = NewsPreferences.getLong(context,"rank_refrsh_time",0);
		//判断上次请求的日期是否为当天
		boolean isToday = SystemUtils.isSameDay(System.currentTimeMillis(), lastReqTime);

		// The network check comes before the day check, so even a same-day table is not served
		// while offline.
		if (!NetworkUtils.isNetworkAvailable(mcontext))
		{
			NewsPreferences.putString2(mcontext,"userRank","");
			// 无网络，回调错误
			baseSubscriber.onError(null);
			return;
		}

		//当请求日期不是当天时
		if(!isToday){
			// Clearing the cached JSON before the request means the stored string only holds a
			// response from the current fetch.
			NewsPreferences.putString2(mcontext,"userRank","");
			ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
			// Logged-in users fetch with their account id; guests use fetchPingResult on the same
			// URL.
			if (AccountManager.getInstance(mcontext).isOnLine())
			{
				Observable<String> resultStr = apiService.fetchAccountText(url,
						AccountManager.getInstance(mcontext).getCurrentLoginInfo(mcontext).getAccid());

				//将结果进行缓存并且解析
				String str = NewsPreferences.getString(context,"userRank","");
				if(TextUtils.isEmpty(str)){
					// The request and parsing run off the main thread, and results are delivered
					// through AndroidSchedulers.mainThread(). A parse failure yields null for onNext rather than an
					// error.
					resultStr.subscribeOn(Schedulers.newThread())
							.unsubscribeOn(Schedulers.newThread())
							.map(new Func1<String, RankInfo>() {
								@Override
								public RankInfo call(String json) {
									//缓存JSon
									NewsPreferences.putString2(ContextHolder.getInstance().getContext(),"userRank",json);
									RankInfo rankInfo = null;
									try {
										rankInfo = parseRank(json);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									return rankInfo;
								}
							})
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(baseSubscriber);
				}else{
					RankInfo rankInfo = null;
					try {
						rankInfo = parseRank(str);
						baseSubscriber.onNext(rankInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else
			{
				// The guest path does not store the raw JSON, but parseRank still rewrites the
				// database and the refresh time.
				Observable<String> resultStr = apiService.fetchPingResult(url);
				resultStr.subscribeOn(Schedulers.newThread())
						.unsubscribeOn(Schedulers.newThread())
						.map(new Func1<String, RankInfo>() {
							@Override
							public RankInfo call(String json) {
								RankInfo rankInfo = null;
								try {
									rankInfo = parseRank(json);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return rankInfo;
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(baseSubscriber);
			}
		}else{
			// 从数据库拉取分页数据并展示
			baseSubscriber.onNext(getLocalRank(mcontext, offset,pageSize));
		}
	}

	/**
	 * 从DB拉取分页数据
	 *
     */
	public RankInfo getLocalRank(Context mcontext, int offset,int pageSize)
	{
		// The row limit falls back to 10 until a parse has stored the server's show_num.
		List<UserRankInfo> userRankInfos = UserRankCache.getInstance(mcontext).queryRanks(
				offset,pageSize,NewsPreferences.getInt(mcontext,"rank_limit",10));
		return new RankInfo(isUnlocked, rankMessage, userRankInfos);
	}

	/**
	 * 解析网络返回的json
	 */
	private RankInfo parseRank(String reponseJson) throws JSONException
	{
		JSONObject object = new JSONObject(reponseJson);
		// A false status returns null before anything is written, so the refresh time stays old
		// and the next call goes to the network again. A missing key throws JSONException, which
		// the callers catch.
		if(!object.getBoolean("status")){
			return null;
		}
		// Nine arrays are appended in a fixed order: share, read and income for yesterday, this
		// week and all time.
		List<UserRankInfo> userRankInfos = new ArrayList<>();
		int show_num = object.getInt("show_num");
		JSONObject dataObj = object.getJSONObject("data");
		//昨日
		JSONArray jsonArray_share_yesToday = dataObj.getJSONArray("share_yestoday");
		for(int i=0; i<jsonArray_share_yesToday.length(); ++i) {
			JSONObject jo = jsonArray_share_yesToday.getJSONObject(i);
			String username = jo.getString("username");
			String userface = jo.getString("userface");
			String usercoin = jo.getString("userbonus");
			int type = jo.getInt("top_type");
			int duration = jo.getInt("cycle_type");

			// The index restarts in each array. For example, three share_yestoday entries get 0, 1
			// and 2, and the first read_yestoday entry gets 0 again.
			userRankInfos.add(new UserRankInfo(username, userface, usercoin, type, duration, i));
		}
		JSONArray jsonArray_read_yesToday = dataObj.getJSONArray("read_yestoday");
		for(int i=0; i<jsonArray_read_yesToday.length(); ++i) {
			JSONObject jo = jsonArray_read_yesToday.getJSONObject(i);
			String username = jo.getString("username");
			String userface = jo.getString("userface");
			String usercoin = jo.getString("userbonus");
			int type = jo.getInt("top_type");
			int duration = jo.getInt("cycle_type");

			userRankInfos.add(new UserRankInfo(username, userface, usercoin, type, duration, i));
		}
		JSONArray jsonArray_income_yesToday = dataObj.getJSONArray("income_yestoday");
		for(int i=0; i<jsonArray_income_yesToday.length(); ++i) {
			JSONObject jo = jsonArray_income_yesToday.getJSONObject(i);
			String username = jo.getString("username");
			String userface = jo.getString("userface");
			String usercoin = jo.getString("userbonus");
			int type = jo.getInt("top_type");
			int duration = jo.getInt("cycle_type");

			userRankInfos.add(new UserRankInfo(username, userface, usercoin, type, duration, i));
		}
		//本周
		JSONArray jsonArray_share_week = dataObj.getJSONArray("share_week");
		for(int i=0; i<jsonArray_share_week.length(); ++i) {
			JSONObject jo = jsonArray_share_week.getJSONObject(i);
			String username = jo.getString("username");
			String userface = jo.getString("userface");
			String usercoin = jo.getString("userbonus");
			int type = jo.getInt("top_type");
			int duration = jo.getInt("cycle_type");

			userRankInfos.add(new UserRankInfo(username, userface, usercoin, type, duration, i));
		}
		JSONArray jsonArray_read_week = dataObj.getJSONArray("read_week");
		for(int i=0; i<jsonArray_read_week.length(); ++i) {
			JSONObject jo = jsonArray_read_week.getJSONObject(i);
			String username = jo.getString("username");
			String userface = jo.getString("userface");
			String usercoin = jo.getString("userbonus");
			int type = jo.getInt("top_type");
			int duration = jo.getInt("cycle_type");

			userRankInfos.add(new UserRankInfo(username, userface, usercoin, type, duration, i));
		}
		JSONArray jsonArray_income_week = dataObj.getJSONArray("income_week");
		for(int i=0; i<jsonArray_income_week.length(); ++i) {
			JSONObject jo = jsonArray_income_week.getJSONObject(i);
			String username = jo.getString("username");
			String userface = jo.getString("userface");
			String usercoin = jo.getString("userbonus");
			int type = jo.getInt("top_type");
			int duration = jo.getInt("cycle_type");

			userRankInfos.add(new UserRankInfo(username, userface, usercoin, type, duration, i));
		}
		//所有时间
		JSONArray jsonArray_share_all = dataObj.getJSONArray("share_all");
		for(int i=0; i<jsonArray_share_all.length(); ++i) {
			JSONObject jo = jsonArray_share_all.getJSONObject(i);
			String username = jo.getString("username");
			String userface = jo.getString("userface");
			String usercoin = jo.getString("userbonus");
			int type = jo.getInt("top_type");
			int duration = jo.getInt("cycle_type");

			userRankInfos.add(new UserRankInfo(username, userface, usercoin, type, duration, i));
		}
		JSONArray jsonArray_read_all= dataObj.getJSONArray("read_all");
		for(int i=0; i<jsonArray_read_all.length(); ++i) {
			JSONObject jo = jsonArray_read_all.getJSONObject(i);
			String username = jo.getString("username");
			String userface = jo.getString("userface");
			String usercoin = jo.getString("userbonus");
			int type = jo.getInt("top_type");
			int cycle_type = jo.getInt("cycle_type");

			userRankInfos.add(new UserRankInfo(username, userface, usercoin, type, cycle_type, i));
		}
		JSONArray jsonArray_income_all = dataObj.getJSONArray("income_all");
		for(int i=0; i<jsonArray_income_all.length(); ++i) {
			JSONObject jo = jsonArray_income_all.getJSONObject(i);
			String username = jo.getString("username");
			String userface = jo.getString("userface");
			String usercoin = jo.getString("userbonus");
			int top_type= jo.getInt("top_type");
			int cycle_type = jo.getInt("cycle_type");

			userRankInfos.add(new UserRankInfo(username, userface, usercoin, top_type, cycle_type, i));
		}

		/** 缓存数据*/
		NewsPreferences.putInt2(context,"rank_limit",show_num);
		NewsPreferences.putLong3(context,"rank_refrsh_time",System.currentTimeMillis());
		UserRankCache.getInstance(context).replaceAll(userRankInfos);
		return getLocalRank(context, offset,pageSize);
	}

}
