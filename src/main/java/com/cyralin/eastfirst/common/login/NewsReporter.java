/*
 * Sends a statistics report for a news item. Four public methods copy fields from a `TopNewsInfo`
 * or `NewsEntity` and pass them to `sendReport`, with `reportType` 0 in the two `*Click` methods
 * and 1 in the two `*Detail` methods. `sendReport` adds user, device and app values and calls
 * `ApiService.reportStatistics`, choosing `praiseAppUrl` for type 0 and `trampleAppUrl` otherwise.
 * Results reach the optional `ReportCallback` on the main thread. A response labelled "101"
 * triggers one `BonusInteractor` refresh and a resend. `retryCount` is shared by every report sent
 * through the same instance.
 */
package com.cyralin.eastfirst.common.login;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.report.DetailInfoHolder;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsReporter {

    /**
     * Either method may be called from the network result, on the main thread; a null callback is
     * allowed and simply skipped.
     */
    public interface ReportCallback {
        // 上报成功
        void onSuccess();

        // 上报失败
        void onFailure();
    }


    /**
     * Never reset, so once one retry has happened on this instance, every later "101" response
     * goes straight to `onSuccess`.
     */
    private int retryCount;

    public void reportTopNewsClick(Context context, final TopNewsInfo topNewsInfo, final ReportCallback callback) {
        // A null item sends nothing, and the callback is never called.
        if (topNewsInfo != null) {
            String url = topNewsInfo.getUrl();
            int reportType = 0;
            String type = topNewsInfo.getType();
            String from = topNewsInfo.getFrom();
            String index = String.valueOf(topNewsInfo.getIndex());
            String hotnews = String.valueOf(topNewsInfo.getHotnews());
            String rectype = topNewsInfo.getRecommendtype();
            // `ucode` is derived from the item's URL through `getPushParam`.
            String ucode = SystemInfoUtils.getPushParam(url);

            String pgnum = String.valueOf(topNewsInfo.getPgnum());
            String ctrid = topNewsInfo.getSuptop();

            String clkpos = topNewsInfo.getClkpos();

            sendReport(context, reportType, url, type, from, index, hotnews, rectype, ucode, pgnum, ctrid,clkpos, callback);
        }
    }

    public void reportNewsClick(Context context, final NewsEntity newsEntity, ReportCallback callback) {
        if (newsEntity != null) {
            String url = newsEntity.getUrl();
            int reportType = 0;
            String type = newsEntity.getType();
            String from = newsEntity.getFrom();
            String index = String.valueOf(newsEntity.getIndex());
            String hotnews = String.valueOf(newsEntity.getHotnews());
            String rectype = newsEntity.getRecommendtype();
            String ucode = SystemInfoUtils.getPushParam(url);

            String pgnum = String.valueOf(newsEntity.getPgnum());
            String ctrid = newsEntity.getSuptop();

            String clkpos = newsEntity.getClkpos();

            sendReport(context, reportType, url, type, from, index, hotnews, rectype, ucode, pgnum, ctrid,clkpos, callback);
        }
    }


    private void sendReport(final Context context, final int reportType, final String url, final String type, final String from,
                            final String index, final String hotnews, final String rectype, final String ucode,
                            final String pgnum, final String ctrid,final String clkpos, final ReportCallback callback) {
        ApiService service = RetrofitFactory.createApi(ApiService.class);
        // Anonymous users are reported as "0"; logged-in users send their user id.
        String uid = "0";// 用户id
        if (SystemInfoUtils.isUserLoggedIn()) {
            uid = SystemInfoUtils.getUserId();
        }
        String ctridValue = ctrid;
        // A null or empty `ctrid` is sent as "0"; the retry passes the raw `ctrid` again, so it is
        // normalised the same way.
        if (TextUtils.isEmpty(ctrid)) {// 如果为null，做默认为0处理
            ctridValue = "0";
        }
        String coin = BonusInteractor.getInstance().getCoin();
        String imei = SystemUtils.getImei(context);
        String tag = SystemInfoUtils.getAppTag();
        String secondTab = TabDefaults.secondaryTab;
        String channelSubId = TabDefaults.secondarySubTab;
        String qid = SystemInfoUtils.getSavedQid();
        String t = SystemInfoUtils.getAppChannelCode();
        String deviceToken = SystemUtils.getDeviceToken(context);
        String os = SystemInfoUtils.getOsVersion();
        String add = SystemInfoUtils.getAppKey();
        String ai = SystemInfoUtils.getDeviceAndroidId();
        String networkName = SystemInfoUtils.getNetworkName();
        // `reportType` 0 selects `praiseAppUrl` and any other value selects `trampleAppUrl`. The
        // request runs on the io scheduler, and the last `observeOn` delivers results on the main
        // thread.
        service.reportStatistics(reportType == 0 ? ApiUrls.praiseAppUrl : ApiUrls.trampleAppUrl, coin, url, imei, channelSubId, secondTab, type,
                from, index, imei, hotnews, os, deviceToken, qid, uid, t, add, rectype, ucode, ai, pgnum, ctridValue,
                tag, networkName, clkpos).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onNext(Object object) {
                // The response is cast to `DetailInfoHolder` before its label is inspected.
                handleDetail((DetailInfoHolder) object);
            }

            public void handleDetail(DetailInfoHolder detailInfoHolder) {
                String label = detailInfoHolder.getLabel();
                // Example: the first "101" with `retryCount` 0 refreshes the bonus and resends; if
                // the resend also returns "101", `retryCount` is now 1, so `onSuccess` is called.
                if ("101".equals(label) && (retryCount < 1)) {
                    final Subscriber subscriber = this;
                    BonusInteractor.getInstance().refresh(new SimpleSubscriber<String>() {

                        // The resend uses exactly the same arguments, only once the bonus refresh
                        // has completed.
                        @Override
                        public void onCompleted() {
                            sendReport(context, reportType, url, type, from, index, hotnews, rectype, ucode,
                                    pgnum, ctrid,clkpos, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A refresh failure is routed to the outer subscriber, which calls
                            // `callback.onFailure`.
                            subscriber.onError(e);
                        }
                    });
                    // Counts this retry so that a second "101" is not retried again.
                    retryCount++;
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
        });
    }

    public void reportNewsDetail(Context context, final NewsEntity newsEntity, final ReportCallback callback) {
        if (newsEntity != null) {
            String url = newsEntity.getUrl();
            // Type 1 makes `sendReport` use `trampleAppUrl` instead of `praiseAppUrl`.
            int reportType = 1;
            String type = newsEntity.getType();
            String from = newsEntity.getFrom();
            String index = String.valueOf(newsEntity.getIndex());
            String hotnews = String.valueOf(newsEntity.getHotnews());
            String rectype = newsEntity.getRecommendtype();
            String ucode = SystemInfoUtils.getPushParam(url);

            String pgnum = String.valueOf(newsEntity.getPgnum());
            String ctrid = newsEntity.getSuptop();
            String clkpos = newsEntity.getClkpos();

            sendReport(context, reportType, url, type, from, index, hotnews, rectype, ucode, pgnum, ctrid,clkpos, callback);
        }
    }


    public void reportTopNewsDetail(Context context, final TopNewsInfo topNewsInfo, final ReportCallback callback) {
        if (topNewsInfo != null) {
            String url = topNewsInfo.getUrl();
            // Same as `reportNewsDetail`, but fields are read from a `TopNewsInfo`.
            int reportType = 1;
            String type = topNewsInfo.getType();
            String from = topNewsInfo.getFrom();
            String index = String.valueOf(topNewsInfo.getIndex());
            String hotnews = String.valueOf(topNewsInfo.getHotnews());
            String rectype = topNewsInfo.getRecommendtype();
            String ucode = SystemInfoUtils.getPushParam(url);
            String pgnum = String.valueOf(topNewsInfo.getPgnum());
            String ctrid = topNewsInfo.getSuptop();

            String clkpos = topNewsInfo.getClkpos();

            sendReport(context, reportType, url, type, from, index, hotnews, rectype, ucode, pgnum, ctrid,clkpos, callback);
        }
    }
}
