/*
 * Requests DongFangHao search results, a list and a hot list through Retrofit and RxJava, and
 * delivers them to a BaseSubscriber on the Android main thread. Each request gathers the same
 * device, app and account parameters; the two list requests also send the current key from
 * BonusInteractor. When a list response reports keystatus "0", the repository asks BonusInteractor
 * to refresh the key and calls the same method again once the refresh completes. A per-instance
 * counter limits this, and neither counter is ever reset. The search response is never retried.
 */
package com.cyralin.eastfirst.business.channel.data.dongfanghao;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSearchInfo;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DongFangHaoRepository {

    /**
     * fetchKeyStatus checks searchRetryCount and fetchHotList checks fetchRetryCount. Neither is
     * reset, so each limit covers the repository's whole lifetime.
     */
    private int searchRetryCount = 0;//最多重试一次
    private int fetchRetryCount = 0;

    public void searchDongFangHao(String con, String startId, String followBackNum, String followNum, final BaseSubscriber<DongFangHaoSearchInfo> callback) {
        Context context = AppUtils.getContext();
        String url = ApiUrls.dfhSearchUrl;
        String imei = SystemUtils.getImei(context);
        String stytemf = AppState.systemFlag;
        String systemSell = TabDefaults.softType;
        String softname = TabDefaults.softName;
        String appqid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String apptypeid = AppConfig.appTypeId;
        String deviceId = SystemUtils.getDeviceToken(context);
        String osv = "Android" + SystemUtils.getOsVersion();
        String appver = AppConfig.appVersion;
        String androidId = SystemUtils.getAndroidId(context);
        AccountManager manager = AccountManager.getInstance(context);
        // A logged-out user sends an empty user id.
        String oldUserId = manager.isOnLine() ? manager.getAccid2() : "";

        RetrofitFactory
                .createApi(ApiService.class)
                .searchDfh(url, con, oldUserId, startId, followBackNum, followNum, imei, stytemf, systemSell, softname, appqid, apptypeid, deviceId, osv, appver, androidId)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return saveInfo((DongFangHaoSearchInfo) o);
                    }

                    public DongFangHaoSearchInfo saveInfo(DongFangHaoSearchInfo info) {
                        callback.preProcess(info);
                        return info;
                    }
                }).subscribe(callback);
    }


    public void fetchKeyStatus(final BaseSubscriber<DongFangHaoSearchInfo> callback) {
        // onNext only keeps the latest response; the decision waits for onCompleted, so success or
        // retry is decided only after the stream ends.
        Subscriber subscriber = new Subscriber() {

            DongFangHaoSearchInfo info;

            @Override
            public void onNext(Object o) {

                setInfo((DongFangHaoSearchInfo) o);
            }

            public void setInfo(DongFangHaoSearchInfo info) {
                this.info = info;
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }

            @Override
            public void onCompleted() {

                // keystatus为"0"时，等待BonusInteractor完成后最多重试一次
                if (info != null && "0".equals(info.getKeystatus()) && searchRetryCount < 1) {

                    // self lets the key-refresh error path report through this subscriber's
                    // onError, which forwards to callback.onFailure.
                    final Subscriber self = this;
                    BonusInteractor.getInstance().refreshKey(new SimpleSubscriber<String>() {
                        @Override
                        public void onError(Throwable e) {
                            self.onError(e);
                        }

                        @Override
                        public void onCompleted() {
                            // The retry is a fresh call, so it builds a new subscriber and reads
                            // the key again from BonusInteractor.
                            fetchKeyStatus(callback);
                        }
                    });
                    // The counter is raised when the refresh is requested, not when the refresh
                    // finishes.
                    searchRetryCount++;
                } else {
                    // If the stream completed without emitting, info is still null here and
                    // onSuccess receives null.
                    callback.onSuccess(info);
                }
            }
        };
        Context context = AppUtils.getContext();
        String url = ApiUrls.dfhListUrl;
        // The key is read at call time, so on the retry path this is the value after refreshKey
        // has completed.
        String token = BonusInteractor.getInstance().getKey();
        String imei = SystemUtils.getImei(context);
        String stytemf = AppState.systemFlag;
        String systemSell = TabDefaults.softType;
        String softname = TabDefaults.softName;
        String appqid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String apptypeid = AppConfig.appTypeId;
        String deviceId = SystemUtils.getDeviceToken(context);
        String osv = "Android" + SystemUtils.getOsVersion();
        String appver = AppConfig.appVersion;
        String androidId = SystemUtils.getAndroidId(context);
        AccountManager manager = AccountManager.getInstance(context);
        String oldUserId = manager.isOnLine() ? manager.getAccid2() : "";
        RetrofitFactory
                .createApi(ApiService.class).getDfhList(url, oldUserId, token, imei, stytemf, systemSell, softname, appqid, apptypeid, deviceId, osv, appver, androidId)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(subscriber);

    }

    public void fetchHotList(final BaseSubscriber<DongFangHaoSearchInfo> callback) {
        // This follows the same flow as fetchKeyStatus, but uses the hot-list endpoint and its own
        // counter, fetchRetryCount.
        Subscriber subscriber = new Subscriber() {

            DongFangHaoSearchInfo info;

            @Override
            public void onNext(Object o) {
                setInfo((DongFangHaoSearchInfo) o);
            }

            public void setInfo(DongFangHaoSearchInfo info) {
                this.info = info;
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }

            @Override
            public void onCompleted() {
                // keystatus为"0"时，等待BonusInteractor完成后最多重试一次
                if (info != null && "0".equals(info.getKeystatus()) && fetchRetryCount < 1) {
                    final Subscriber self = this;
                    BonusInteractor.getInstance().refreshKey(new SimpleSubscriber<String>() {
                        @Override
                        public void onError(Throwable e) {
                            self.onError(e);
                        }

                        @Override
                        public void onCompleted() {
                            // Calls this method again with the same callback, which creates a new
                            // subscriber and reads the key afresh.
                            fetchHotList(callback);
                        }
                    });
                    fetchRetryCount++;
                } else {
                    // This branch is also reached when keystatus is "0" after the one retry is
                    // used up; that response goes to onSuccess unchanged.
                    callback.onSuccess(info);
                }
            }


        };
        Context context = AppUtils.getContext();
        String url = ApiUrls.dfhHotListUrl;
        String token = BonusInteractor.getInstance().getKey();
        String imei = SystemUtils.getImei(context);
        String stytemf = AppState.systemFlag;
        String systemSell = TabDefaults.softType;
        String softname = TabDefaults.softName;
        String appqid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String apptypeid = AppConfig.appTypeId;
        String deviceId = SystemUtils.getDeviceToken(context);
        String osv = "Android" + SystemUtils.getOsVersion();
        String appver = AppConfig.appVersion;
        String androidId = SystemUtils.getAndroidId(context);
        AccountManager manager = AccountManager.getInstance(context);
        String oldUserId = manager.isOnLine() ? manager.getAccid2() : "";
        RetrofitFactory
                .createApi(ApiService.class).getDfhHotList(url, oldUserId, token, imei, stytemf, systemSell, softname, appqid, apptypeid, deviceId, osv, appver, androidId)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(subscriber);

    }

}
