/*
 * Fetches three kinds of bonus data from the server: the cash balance, a cash withdrawal log and a
 * points log. Each private request method gathers device, tab and account parameters, calls an
 * ApiService built by RetrofitFactory.createStringApi, and parses the string reply with the shared
 * Gson instance. Work runs on the IO scheduler, and results reach the caller's BaseSubscriber on
 * the Android main thread. When a parsed reply carries stat 101, the request first runs
 * BonusInteractor.execute and then calls itself again, at most once per presenter instance as
 * limited by the retry counters. The two log requests also send a date window computed from the
 * current day.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.content.Context;

import com.google.gson.Gson;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusConfigFetcher;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.BonusChangeMoneyBean;
import com.cyralin.eastfirst.common.domain.model.BonusDetailIntergral;
import com.cyralin.eastfirst.common.domain.model.BonusMoney;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.http.request.EmptyActionListener;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BonusPresenter2 {
    /**
     * Shared by the three parse methods; each one catches any exception from fromJson and returns
     * null instead.
     */
    Gson gson = new Gson();

    /**
     * Each counter limits its own request to one stat-101 retry. They are instance fields and are
     * only ever incremented, so the limit covers all calls made on this presenter, not each call
     * separately.
     */
    private int moneyRetryCount = 0;
    private int changeRetryCount = 0;
    private int detailRetryCount = 0;


    /**
     * 请求 我的现金数据
     *
     * @param context
     * @param callback
     */
    public void fetchBonusMoney(Context context, final BaseSubscriber<BonusMoney> callback) {
        // The result reaches callback.onSuccess or onFailure on the main thread. onSuccess may
        // receive null when the reply could not be parsed.
        requestBonusMoney(context, callback);
    }

    private void requestBonusMoney(final Context context, final BaseSubscriber<BonusMoney> callback) {
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        // Raw Subscriber that keeps the last parsed reply in money and decides what to do only in
        // onCompleted, so the callback fires once per stream.
        Subscriber resultSubscriber = new Subscriber() {

            BonusMoney money;

            @Override
            public void onNext(Object s) {
                // The cast assumes the string API emits String; any other emission type throws
                // ClassCastException here.
                handleResponse((String) s);
            }

            public void handleResponse(String data) {
                money = parseBonusMoney(data);
            }

            @Override
            public void onCompleted() {
                // Stat 101 with the retry still unused triggers BonusInteractor.execute and, when
                // that completes, a fresh requestBonusMoney with the same context and callback;
                // the callback is not called for this reply. Example: the first reply has stat 101
                // and moneyRetryCount is 0, so it retries; if the second reply is stat 101 again,
                // moneyRetryCount is now 1, so it goes to onSuccess.
                if (money != null && money.getStat() == 101 && moneyRetryCount < 1) {
                    final Subscriber self = this;
                    BonusInteractor.getInstance().execute(new SimpleSubscriber<String>() {
                        @Override
                        public void onCompleted() {
                            requestBonusMoney(context, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure of the interactor is routed into this subscriber's
                            // onError, so the caller gets onFailure instead of a retried request.
                            self.onError(e);
                        }
                    });
                    // Marks the one allowed retry as used for this instance.
                    moneyRetryCount++;
                } else {
                    // A null result from an unparsable reply and any stat other than a retried 101
                    // both end here.
                    callback.onSuccess(money);
                    if (money != null) {
                        String price = money.getMoney();
                        // With a parsed balance, the money string is passed on to
                        // BonusConfigFetcher, whose outcome goes to an EmptyActionListener.
                        new BonusConfigFetcher().fetchBonusConfigWithPrice(context, new EmptyActionListener(context, null), price);
                    }
                }
            }


            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        };

        // Request parameters come from BonusInteractor, SystemUtils, the tab defaults, the OS
        // version and the URL-encoded device model. The same block is repeated in each request
        // method.
        String deviceid = BonusInteractor.getInstance().getUserKey();
        String imei = SystemUtils.getImei(context);
        String deviceqid = SystemUtils.getAndroidId(context);
        // Read with a null default, so this parameter is null when the preference is unset.
        String province = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String apptype = TabDefaults.homeTab;
        String subtab = TabDefaults.homeSubTab;
        String token = SystemUtils.getDeviceToken(context);
        String newPlatform = "Android" + SystemUtils.getOsVersion();
        String newDevice = URLEncoder.encode(DeviceUtils.getDeviceModel());
        String deviceCode = UrlUtils.getDeviceCode(context);
        String appTypeId = AppConfig.appTypeId;
        LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
        boolean isOnline = AccountManager.getInstance(context).isOnLine();
        // accid stays "0" unless a login record exists and AccountManager reports the account
        // online.
        String accid = "0";
        if (loginInfo != null && isOnline) {
            accid = loginInfo.getAccid();
        }
        apiService.reportUserProfile(ApiUrls.pocketMoneyBalanceUrl, deviceid, accid, imei, deviceqid, province, apptype, subtab, token, "Android", newPlatform, newDevice, deviceCode, appTypeId)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultSubscriber);

    }

    /**
     * Returns null on any Gson exception; the stack trace is printed and nothing is rethrown.
     */
    private BonusMoney parseBonusMoney(String rawResult) {
        BonusMoney money = null;
        try {
            money = gson.fromJson(rawResult, BonusMoney.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    /**
     * 请求 提现记录
     *
     * @param context
     * @param status  提现状态
     * @param callback
     */
    public void fetchChangeMoney(Context context, int status, BaseSubscriber<BonusChangeMoneyBean> callback) {
        // The int status is sent as its decimal string.
        String cashStatus = status + "";
        requestChangeMoney(context, cashStatus, callback);
    }

    private void requestChangeMoney(final Context context, final String status, final BaseSubscriber<BonusChangeMoneyBean> callback) {

        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);

        Subscriber resultSubscriber = new Subscriber() {

            BonusChangeMoneyBean result;

            @Override
            public void onNext(Object s) {
                handleResponse((String) s);
            }

            public void handleResponse(String data) {
                result = parseChangeMoney(data);
            }

            @Override
            public void onCompleted() {
                // Follows the same one-retry rule as the balance request, using changeRetryCount.
                // A null result or any other stat is passed straight to onSuccess, with no
                // follow-up config fetch.
                if (result != null && result.getStat() == 101 && changeRetryCount < 1) {
                    final Subscriber self = this;
                    BonusInteractor.getInstance().execute(new SimpleSubscriber<String>() {
                        @Override
                        public void onCompleted() {
                            requestChangeMoney(context, status, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            self.onError(e);
                        }
                    });
                    changeRetryCount++;
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        };

        String deviceid = BonusInteractor.getInstance().getUserKey();
        String imei = SystemUtils.getImei(context);
        String deviceqid = SystemUtils.getAndroidId(context);
        String province = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String apptype = TabDefaults.homeTab;
        String subtab = TabDefaults.homeSubTab;
        String token = SystemUtils.getDeviceToken(context);
        String newPlatform = "Android" + SystemUtils.getOsVersion();
        String newDevice = URLEncoder.encode(DeviceUtils.getDeviceModel());
        String deviceCode = UrlUtils.getDeviceCode(context);
        String appTypeId = AppConfig.appTypeId;


        LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
        boolean isOnline = AccountManager.getInstance(context).isOnLine();
        String accid = "0";
        if (loginInfo != null && isOnline) {
            accid = loginInfo.getAccid();
        }

        // 计算之前16天的时间段
        Calendar theCa = Calendar.getInstance();
        // Setting DATE to today plus one relies on the lenient Calendar rolling over. On the last
        // day of a month the end date becomes the first day of the next month, so endTime is
        // always tomorrow.
        theCa.set(Calendar.DATE, theCa.get(Calendar.DATE) + 1);
        Date endDate = theCa.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String endTime = format.format(endDate);

        theCa = Calendar.getInstance();
        // A fresh Calendar is used so the start is measured from today, not from tomorrow. On day
        // 5 of a month, DATE 5 - 16 = -11 rolls back into the previous month, giving the day
        // sixteen days before today.
        theCa.set(Calendar.DATE, theCa.get(Calendar.DATE) - 16);
        Date startDate = theCa.getTime();
        String startTime = format.format(startDate);

        // The window runs from sixteen days ago up to tomorrow, both as yyyyMMdd strings, followed
        // by the status string and the fixed "20".
        apiService.fetchDateRangeStats(ApiUrls.pocketMoneyLogUrl, deviceid, accid, startTime, endTime, status, "20", imei, deviceqid, province, apptype, subtab, token, "Android", newPlatform, newDevice, deviceCode, appTypeId)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultSubscriber);

    }

    /**
     * Same catch-and-return-null behaviour as parseBonusMoney.
     */
    private BonusChangeMoneyBean parseChangeMoney(String rawResult) {
        BonusChangeMoneyBean changeMoney = null;
        try {
            changeMoney = gson.fromJson(rawResult, BonusChangeMoneyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return changeMoney;
    }


    /**
     * 请求 积分提现记录
     *
     * @param context
     * @param status  提现状态
     * @param callback
     */
    public void fetchDetailIntegral(Context context, int status, BaseSubscriber<BonusDetailIntergral> callback) {
        // As in fetchChangeMoney, the status is converted to a string before the request.
        String cashStatus = status + "";
        requestDetailIntegral(context, cashStatus, callback);
    }

    private void requestDetailIntegral(final Context context, final String status, final BaseSubscriber<BonusDetailIntergral> callback) {

        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);

        Subscriber resultSubscriber = new Subscriber() {

            BonusDetailIntergral result;

            @Override
            public void onNext(Object s) {
                handleResponse((String) s);
            }

            public void handleResponse(String data) {
                result = parseDetailIntegral(data);
            }

            @Override
            public void onCompleted() {
                // Uses detailRetryCount, which is independent of the other two counters, so a
                // stat-101 retry here does not use up the balance or withdrawal retries.
                if (result != null && result.getStat() == 101 && detailRetryCount < 1) {
                    final Subscriber self = this;
                    BonusInteractor.getInstance().execute(new SimpleSubscriber<String>() {
                        @Override
                        public void onCompleted() {
                            requestDetailIntegral(context, status, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            self.onError(e);
                        }
                    });
                    detailRetryCount++;
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        };

        String deviceid = BonusInteractor.getInstance().getUserKey();
        String imei = SystemUtils.getImei(context);
        String deviceqid = SystemUtils.getAndroidId(context);
        String province = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String apptype = TabDefaults.homeTab;
        String subtab = TabDefaults.homeSubTab;
        String token = SystemUtils.getDeviceToken(context);
        String newPlatform = "Android" + SystemUtils.getOsVersion();
        String newDevice = URLEncoder.encode(DeviceUtils.getDeviceModel());
        String deviceCode = UrlUtils.getDeviceCode(context);
        String appTypeId = AppConfig.appTypeId;


        LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
        boolean isOnline = AccountManager.getInstance(context).isOnLine();
        String accid = "0";
        if (loginInfo != null && isOnline) {
            accid = loginInfo.getAccid();
        }

        // 计算之前16天的时间段
        Calendar theCa = Calendar.getInstance();
        // Same date window as the withdrawal log: the end is tomorrow and the start is sixteen
        // days before today, each computed on its own Calendar instance.
        theCa.set(Calendar.DATE, theCa.get(Calendar.DATE) + 1);
        Date endDate = theCa.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String endTime = format.format(endDate);

        theCa = Calendar.getInstance();
        theCa.set(Calendar.DATE, theCa.get(Calendar.DATE) - 16);
        Date startDate = theCa.getTime();
        String startTime = format.format(startDate);

        // Differs from the withdrawal log request only in the ApiService method and the
        // bonusLogUrl endpoint.
        apiService.fetchPagedStats(ApiUrls.bonusLogUrl, deviceid, accid, startTime, endTime, status, "20", imei, deviceqid, province, apptype, subtab, token, "Android", newPlatform, newDevice, deviceCode, appTypeId)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultSubscriber);

    }

    /**
     * Returns null when Gson throws, so onCompleted passes null to onSuccess.
     */
    private BonusDetailIntergral parseDetailIntegral(String rawResult) {
        BonusDetailIntergral detailIntergral = null;
        try {
            detailIntergral = gson.fromJson(rawResult, BonusDetailIntergral.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailIntergral;
    }
}
