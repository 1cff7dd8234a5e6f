/*
 * Fetches three reward lists from the server: readers of an item, reward income records and reward
 * dynamics. Each public fetch method hands off to a private request method. That method gathers
 * device, app and account parameters, calls a string-returning Retrofit API on the IO scheduler
 * and parses the JSON on the main thread. If a reply has keystatus 0, it asks BonusInteractor to
 * refresh the key and then calls itself again with the same arguments. The retry counter and the
 * Gson instance are instance fields that all three flows share.
 */
package com.cyralin.eastfirst.business.reward.model2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.reward.bean.ResponseData;
import com.cyralin.eastfirst.business.reward.bean.ResponseDataRewReaderList;
import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardRecordInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

public class RewardRequest {
    /**
     * Default Gson configuration, so JSON keys map onto bean field names exactly.
     */
    Gson gson = new Gson();
    /**
     * Shared by all three flows and never reset. After the first key refresh in any flow, every
     * later keystatus 0 reply from this instance goes straight to onSuccess.
     */
    private int retryCount = 0;

    /**
     * 获取读者列表
     */
    public void fetchReaderList(Context context, String orderid, int page, int size, BaseSubscriber<ResponseDataRewReaderList> subscriber) {
        // Delegates unchanged; the private method also serves as the retry entry point.
        requestReaderList(context, orderid, page, size, subscriber);
    }

    /**
     * 请求打赏粉丝
     */
    private void requestReaderList(final Context context, final String orderid, final int page, final int size,
                                   final BaseSubscriber<ResponseDataRewReaderList> subscriber) {
        // The string API delivers the raw body, which is parsed by hand below.
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        Subscriber respSubscriber = new Subscriber<String>() {
            ResponseDataRewReaderList response;

            // Left empty because results are delivered from onNext.
            @Override
            public void onCompleted() {
            }


            @Override
            public void onNext(String s) {
                handleResponse(s);

            }

            @Override
            public void onError(Throwable t) {
                // Network errors and key-refresh failures both end up here.
                subscriber.handleError(t);
            }

            public void handleResponse(String json) {
                // Yields null for malformed JSON, and Gson also returns null for a null string. A
                // null response skips the retry branch, so the caller gets onSuccess(null).
                response = parseReaderList(json);
                // Example: retryCount 0 with keystatus 0 triggers a refresh and sets the count to
                // 1. If the re-sent request again returns keystatus 0, the test 1 < 1 fails and
                // that response is passed to onSuccess.
                if (response != null && response.getKeystatus() == 0 && retryCount < 1) {//key失效重试回调
                    // Captures the outer subscriber, because inside the anonymous SimpleSubscriber
                    // `this` would point to that inner object.
                    final Subscriber<String> responseSubscriber = this;
                    BonusInteractor.getInstance().refreshKey(new SimpleSubscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // Sends a fresh request with the same arguments and a new response
                            // subscriber, reading the token again.
                            requestReaderList(context, orderid, page, size, subscriber);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Reports the refresh failure through this subscriber's onError, which
                            // forwards it to the caller's handleError.
                            responseSubscriber.onError(t);
                        }
                    });
                    // Counted right after refreshKey is called, whatever that call's outcome.
                    retryCount++;
                } else {
                    subscriber.onSuccess(response);
                }
            }
        };
        // Read on each request, so the call re-sent after a refresh picks up the current token.
        String token = BonusInteractor.getInstance().getToken();
        String imei = SystemUtils.getImei(context);
        String appid = AppState.appId;
        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;
        // Stays null if the preference was never stored.
        String from = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String appTypeId = AppConfig.appTypeId;
        String devid = SystemUtils.getDeviceToken(context);
        // The prefix is joined directly, so an OS version "10" gives "Android10".
        String systemver = "Android" + SystemUtils.getOsVersion();
        String deviceCode = UrlUtils.getDeviceCode(context);
        String openudid = SystemUtils.getAndroidId(context);

        AccountManager manager = AccountManager.getInstance(AppUtils.getContext());
        // Sends an empty account id when no user is logged in.
        String accid = manager.isOnLine() ? manager.getCurrentLoginInfo(AppUtils.getContext()).getAccid() : "";
        // The network call runs on the IO scheduler and the result is handled on the main thread,
        // so the subscriber's callbacks run there. Unsubscription runs on a new thread.
        apiService.loadUrlFeed(ApiUrls.dfhRewardReaderUrl, accid, orderid, page, size, token, imei, appid, secondaryTab,
                secondarySubTab, from, appTypeId,
                devid, systemver, deviceCode, openudid)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respSubscriber);

    }

    /**
     * Catches every parse exception and returns null in its place, so a malformed reply is never
     * thrown to the caller.
     */
    private ResponseDataRewReaderList parseReaderList(String string) {
        ResponseDataRewReaderList response = null;
        try {
            response = gson.fromJson(string, ResponseDataRewReaderList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获取打赏收入详情
     */
    public void fetchRewardRecords(Context context, int page, int size, BaseSubscriber<ResponseData<List<RewardRecordInfo>>> subscriber) {
        requestRewardRecords(context, page, size, subscriber);
    }


    private void requestRewardRecords(final Context context, final int page, final int size, final BaseSubscriber<ResponseData<List<RewardRecordInfo>>> subscriber) {
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        Subscriber respSubscriber = new Subscriber<String>() {
            ResponseData<List<RewardRecordInfo>> response;

            @Override
            public void onCompleted() {
            }


            @Override
            public void onNext(String s) {
                handleResponse(s);

            }

            @Override
            public void onError(Throwable t) {
                subscriber.handleError(t);
            }

            public void handleResponse(String json) {
                // A null body returns without calling the subscriber at all, unlike the
                // reader-list flow.
                if (json == null) {
                    return;
                }
                try {
                    // The TypeToken keeps the generic element type, which erasure would otherwise
                    // drop, so the list holds RewardRecordInfo objects.
                    response = gson.fromJson(json, new TypeToken<ResponseData<List<RewardRecordInfo>>>() {
                    }.getType());
                    if (response != null && response.getKeystatus() == 0 && retryCount < 1) {//key失效重试回调
                        final Subscriber<String> responseSubscriber = this;
                        BonusInteractor.getInstance().refreshKey(new SimpleSubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                requestRewardRecords(context, page, size, subscriber);
                            }

                            @Override
                            public void onError(Throwable t) {
                                responseSubscriber.onError(t);
                            }
                        });
                        retryCount++;
                    } else {
                        subscriber.onSuccess(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        String token = BonusInteractor.getInstance().getToken();
        String imei = SystemUtils.getImei(context);
        String appid = AppState.appId;
        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;
        String from = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String appTypeId = AppConfig.appTypeId;
        String devid = SystemUtils.getDeviceToken(context);
        String systemver = "Android" + SystemUtils.getOsVersion();
        String deviceCode = UrlUtils.getDeviceCode(context);
        String openudid = SystemUtils.getAndroidId(context);

        AccountManager manager = AccountManager.getInstance(AppUtils.getContext());
        String accid = manager.isOnLine() ? manager.getCurrentLoginInfo(AppUtils.getContext()).getAccid() : "";
        // This endpoint takes no orderid; the rest of the parameters match the other two requests.
        apiService.loadFeedPage(ApiUrls.dfhNewsRewardsUrl, accid, page, size, token, imei, appid, secondaryTab, secondarySubTab, from,
                appTypeId, devid, systemver, deviceCode, openudid)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respSubscriber);
    }



    /**
     * 获取打赏动态
     */
    public void fetchRewardDynamics(Context context, String orderid, int page, int size, BaseSubscriber<ResponseData<List<RewardDynamicInfo>>> subscriber) {
        // The private method takes orderid after page and size, so the arguments are reordered
        // here.
        requestRewardDynamics(context, page, size, orderid, subscriber);
    }


    /**
     * 获取打赏动态
     */
    private void requestRewardDynamics(final Context context, final int page, final int size, final String orderid,
                                       final BaseSubscriber<ResponseData<List<RewardDynamicInfo>>> subscriber) {
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        Subscriber respSubscriber = new Subscriber<String>() {
            ResponseData<List<RewardDynamicInfo>> response;

            @Override
            public void onCompleted() {
            }


            @Override
            public void onNext(String s) {
                handleResponse(s);

            }

            @Override
            public void onError(Throwable t) {
                subscriber.handleError(t);
            }

            public void handleResponse(String json) {
                if (json == null) {
                    return;
                }
                try {
                    // The same parse, retry and swallow pattern as the record flow, with
                    // RewardDynamicInfo as the element type.
                    response = gson.fromJson(json, new TypeToken<ResponseData<List<RewardDynamicInfo>>>() {
                    }.getType());
                    if (response != null && response.getKeystatus() == 0 && retryCount < 1) {//key失效重试回调
                        final Subscriber<String> responseSubscriber = this;
                        BonusInteractor.getInstance().refreshKey(new SimpleSubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                requestRewardDynamics(context, page, size, orderid, subscriber);
                            }

                            @Override
                            public void onError(Throwable t) {
                                responseSubscriber.onError(t);
                            }
                        });
                        retryCount++;
                    } else {
                        subscriber.onSuccess(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        String token = BonusInteractor.getInstance().getToken();
        String imei = SystemUtils.getImei(context);
        String appid = AppState.appId;
        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;
        String from = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String appTypeId = AppConfig.appTypeId;
        String devid = SystemUtils.getDeviceToken(context);
        String systemver = "Android" + SystemUtils.getOsVersion();
        String deviceCode = UrlUtils.getDeviceCode(context);
        String openudid = SystemUtils.getAndroidId(context);

        AccountManager manager = AccountManager.getInstance(AppUtils.getContext());
        String accid = manager.isOnLine() ? manager.getCurrentLoginInfo(AppUtils.getContext()).getAccid() : "";
        // Passes orderid before page and size, in the order this API method declares.
        apiService.fetchDynamicFeed(ApiUrls.dfhRewardDynamicUrl, accid, orderid,
                page, size, token, imei, appid, secondaryTab, secondarySubTab, from, appTypeId,
                devid, systemver, deviceCode, openudid)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respSubscriber);

    }


}
