/*
 * Sends a subscribe or unsubscribe flag for one account id (dfhid) to the server, parses the
 * string reply with Gson into an EastMarkSub, and reports the outcome to a BaseSubscriber. When a
 * reply carries keystatus 0, it asks BonusInteractor to refresh the key and repeats the whole
 * request once, counted by mRetryCount, which is shared by every call on the same instance. On the
 * final reply it adjusts a stored count of subscriptions made while logged out, then hands the
 * result to the callback. The request is subscribed on the IO scheduler and observed on the main
 * thread, so the callbacks run on the UI thread.
 */
package com.cyralin.eastfirst.business.eastmark.data.provider;

import android.content.Context;

import com.google.gson.Gson;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 东头号数据类
 */

public class EastMarkDetailDataProvider {

    /**
     * Only incremented in this class, so after one retry on an instance, any later keystatus-0
     * reply on that instance goes straight to the callback.
     */
    private int mRetryCount = 0;

    /**
     * 东头号数据获取
     *
     * @param context  上下文
     * @param dfhid    东头号id
     * @param dyflag   动作标志
     * @param callback 回调
     */
    public void eastMarkSubscribe(final Context context, final String dfhid, final String dyflag, final BaseSubscriber<EastMarkSub> callback) {
        // Delegates directly to the server request, with no local or cached step.
        eastMarkFromServer(context, dfhid, dyflag, callback);
    }

    /**
     * 获取服务器东头号
     *
     * @param context  上下文
     * @param dfhid    东头号id
     * @param dyflag   动作标志
     * @param callback 回调
     */
    private void eastMarkFromServer(final Context context, final String dfhid, final String dyflag, final BaseSubscriber<EastMarkSub> callback) {
        ApiService apiService = RetrofitFactory
                .createStringApi(ApiService.class);
        final Subscriber<String> mSubscriber = new Subscriber<String>() {
            // Holds the last parsed reply; it stays null if parsing failed, and that null still
            // reaches onSuccess.
            private EastMarkSub response;

            @Override
            public void onNext(String json) {
                response = parse(json);
            }

            @Override
            public void onCompleted() {
                // Example: the first reply has keystatus 0 and mRetryCount is 0, so the key is
                // refreshed and the request repeats; if the repeat also returns 0, mRetryCount is
                // now 1 and the reply falls through to onSuccess.
                if (response != null && response.getKeystatus() == 0 && mRetryCount < 1) {
                    // Captures this subscriber so that a failed key refresh is routed through its
                    // onError to callback.onFailure.
                    final Subscriber mResultSubscriber = this;

                    // 如果keystatus为0，刷新key后重试一次
                    BonusInteractor.getInstance().refreshKey(new SimpleSubscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // The retry builds a new subscriber and reads the key again, so the
                            // refreshed key is sent.
                            eastMarkFromServer(context, dfhid, dyflag, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mResultSubscriber.onError(e);
                        }
                    });
                    // Counted as soon as the refresh starts, whether or not the refresh later
                    // succeeds.
                    mRetryCount++;
                } else {
                    boolean hasShowGuideView = NewsPreferences.getBoolean(AppUtils.getContext(), "is_sync_eastmark_guide_view_showed", false);
                    // Applies only to users who are offline and have not yet seen the sync guide.
                    if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine() && !hasShowGuideView) {
                        int subscribeNum = NewsPreferences.getInt(AppUtils.getContext(), "num_of_subscribed_eastmark_without_login", 0);

                        if ("1".equals(dyflag)) {
                            subscribeNum++;
                        } else {
                            // Example: a stored value of 2 becomes 3 for dyflag "1" and 1
                            // otherwise; a stored 0 goes to -1 and is clamped back to 0.
                            subscribeNum = Math.max(0, --subscribeNum);
                        }
                        NewsPreferences.putInt2(AppUtils.getContext(), "num_of_subscribed_eastmark_without_login", subscribeNum);
                    }

                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or Retrofit errors go straight to onFailure and are not retried.
                callback.onFailure(e);
            }
        };

        String key = BonusInteractor.getInstance().getKey();

        String imei = SystemUtils.getImei(context);
        String net_type = AppState.netType;
        String appendTid = TabDefaults.secondaryTab;
        String appendSubId = TabDefaults.secondarySubTab;
        String userQid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String appTypeId = AppConfig.appTypeId;
        String productKey = SystemUtils.getDeviceToken(context);
        String sysVersion = "Android" + SystemUtils.getOsVersion();
        String cimei = UrlUtils.getDeviceCode(context);
        String android_id = SystemUtils.getAndroidId(context);
        LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
        boolean isOnLine = AccountManager.getInstance(context).isOnLine();
        // "0" is sent when there is no login info or the user is offline.
        String accid = "0";
        if (loginInfo != null && isOnLine) {
            accid = loginInfo.getAccid();
        }
        // Subscription work runs on the IO scheduler while results are observed on the main thread.
        apiService.updateDfhFlag(ApiUrls.dyDfhUrl, accid, dfhid, dyflag, key, imei, net_type, appendTid, appendSubId, userQid, appTypeId, productKey, sysVersion, cimei, android_id)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 将获取到的response解析成EastMarkSub
     *
     * @param json 服务器返回的json
     * @return 解析结果，失败时为null
     */
    private EastMarkSub parse(String json) {
        Gson parser = new Gson();
        EastMarkSub fromJson = null;
        try {
            fromJson = parser.fromJson(json, EastMarkSub.class);
        } catch (Exception e) {
            // The exception is swallowed, so onCompleted sees a null response and reports
            // onSuccess(null).
            e.printStackTrace();
        }
        return fromJson;
    }
}
