/*
 * Builds news-stream requests from device, account and location values, sends them through
 * Retrofit-generated ApiService observables, and keeps a file cache of the resulting
 * InformationEntity objects. Each of the three fetch methods runs its request on the io scheduler
 * and delivers it to the given BaseSubscriber on the main thread. Before the subscriber's onNext,
 * each one calls onPreNext and stores the result with setHandled. The cache methods read and write
 * whole InformationEntity objects through FileUtils, and the read side converts entries still
 * stored as the legacy com.oa.eastfirst class. reportNewsClick sends a feedback call whose outcome
 * is ignored.
 */
package com.cyralin.eastfirst.business.newsstream.data.remote;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.bindingapk.BindingApkUtils;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.cyralin.eastfirst.utils.helper.LocationHistory;
import com.cyralin.eastfirst.utils.helper.QidManager;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取新闻流
 */
public class NewsStreamRemote {

    /**
     * 搜索订阅资讯
     */
    public void subscribeInformation(Context context, BaseSubscriber<InformationEntity> subscriber, final String channel,
                               String source, String maxbehot, String minbehot, String startKey, String lastColumn,
                               String isShowAdv, int pageNum) {
        String appsearchUrl = ApiUrls.appSearchUrl;
        // A null channel throws a NullPointerException here, before any request is made.
        String keyword = channel.toLowerCase();
        String page = TabDefaults.secondaryTab;
        String direction = TabDefaults.secondarySubTab;
        String os = "Android" + SystemUtils.getOsVersion();
        String imei = SystemUtils.getImei(context);
        String devicetoken = SystemUtils.getDeviceToken(context);
        String androidID = SystemUtils.getAndroidId(context);
        // The qid is read from preferences under "app_qid" with a null default and is passed on
        // unchanged.
        String qid = NewsPreferences.getString(AppUtils.getContext(),
                "app_qid", (String) null);
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        AccountManager accountManager = AccountManager.getInstance(context);
        // The account id is sent only while the account is online; otherwise null is passed in its
        // place.
        String accid = accountManager.isOnLine() ? accountManager.getAccid() : null;
        // The arguments are positional and must stay in the order of the getSearchNews
        // declaration; the page number goes out as text, so 3 becomes "3".
        apiService.getSearchNews(appsearchUrl, page, direction,
                        os, imei, devicetoken, qid, androidID,
                        accid,
                        keyword, source, maxbehot, minbehot, startKey, lastColumn, isShowAdv, "subscribe",
                        "" + pageNum,
                        NetworkUtils.getNetworkType(context),
                        AppConfig.appTypeId, AppState.softName,
                        UrlUtils.getDeviceCode(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<InformationEntity, InformationEntity>() {
                    @Override
                    public InformationEntity call(InformationEntity object) {
                        // Because observeOn(mainThread) comes before map, onPreNext runs on the
                        // main thread here; its result is stored with setHandled so that the
                        // subscriber can read it when onNext arrives with the same object.
                        subscriber.setHandled(subscriber.onPreNext(object));
                        return object;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 获取图片新闻列表
     */
    public void fetchInformation(Context context, BaseSubscriber<InformationEntity> subscriber, String stkey,
                                 String behotWord, String maxbehot, String minbehot, String channel) {
        String urlStr = ApiUrls.picNewsPoolGzipUrl;
        // The whole parameter set from the BonusInteractor singleton travels as one JSON string
        // argument.
        String jsonStr = BonusInteractor.getInstance().getParamsJson();
        String imei = SystemUtils.getImei(context);
        String qid = NewsPreferences.getString(AppUtils.getContext(),
                "app_qid", (String) null);
        // Every occurrence of the first literal in the qid is replaced with the second; a null or
        // empty qid is sent as read.
        if (!StringUtils.isEmptyOrNull(qid)) {
            qid = qid.replace("yzstt", "txyyb");
        }
        String devicetoken = SystemUtils.getDeviceToken(context);
        String system = "Android" + SystemUtils.getOsVersion();
        String androidID = SystemUtils.getAndroidId(context);
        String globalProvince = LocationHistory.provinceCache;
        // Missing location parts are sent as the literal text "null", not as null or empty;
        // fetchInformationByType and countyOrNull follow the same convention.
        if (TextUtils.isEmpty(globalProvince)) {
            globalProvince = "null";
        }
        String globalCity = LocationHistory.cityCache;
        if (TextUtils.isEmpty(globalCity)) {
            globalCity = "null";
        }
        String globalCounty = LocationHistory.getCounty();
        if (TextUtils.isEmpty(globalCounty)) {
            globalCounty = "null";
        }
        // With no login info the account id argument is null.
        LoginInfo loginInfo = AccountManager.getInstance(context).getLoginInfo(context);
        RetrofitFactory.createApi(ApiService.class)
                .getPicNews(urlStr, behotWord, channel, minbehot, maxbehot, stkey, jsonStr,
                        AppState.softName, "TouTiao", "DFTTAndroid", imei, qid, "DFTT",
                        devicetoken, system,
                        loginInfo != null ? loginInfo.getAccid() : null,
                        AppConfig.appVer, androidID,
                        globalProvince,
                        globalCity,
                        globalCounty)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<InformationEntity, InformationEntity>() {
                    @Override
                    public InformationEntity call(InformationEntity object) {
                        // As in subscribeInformation, this runs on the main thread after observeOn
                        // and before the subscriber's onNext.
                        subscriber.setHandled(subscriber.onPreNext(object));
                        return object;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 获取新闻列表
     */
    public void fetchInformationByType(Context context, BaseSubscriber<InformationEntity> subscriber, String stkey,
                                       String behotTime, String maxbehot, String minbehot, String channel) {

        // ctr stays the text "null" unless the extra qid is enabled and maxbehot is exactly "1";
        // for example, a maxbehot of "2" always sends "null".
        String ctr = "null";
        if (QidManager.isExtQidEnabled() && "1".equals(maxbehot)) {
            String extQid = BindingApkUtils.getExtQid(context);

            ctr = extQid;

        }
        // Logged-out users are sent as the text "null" instead of an account id.
        String userId = "null";
        if (SystemInfoUtils.isLoggedIn()) {
            userId = SystemInfoUtils.getAccid();
        }
        // Apart from the paging arguments and ctr, the values come from SystemInfoUtils and
        // TabDefaults, and their order must match the getNewsList declaration.
        RetrofitFactory.createApi(ApiService.class)
                .getNewsList(ApiUrls.newsPoolUrl,
                        behotTime,
                        channel, minbehot, maxbehot, stkey,
                        SystemInfoUtils.getUserLabel(),
                        TabDefaults.secondaryTab,
                        TabDefaults.secondarySubTab,
                        SystemInfoUtils.getOs(),
                        SystemInfoUtils.getImei(),
                        SystemInfoUtils.getDeviceId(),
                        SystemInfoUtils.getQid(),
                        SystemInfoUtils.getAppTypeId(),
                        userId,
                        SystemInfoUtils.getAppVersion(),
                        SystemInfoUtils.getAndroidId(),
                        SystemInfoUtils.getOperator(),
                        SystemInfoUtils.getResolution(),
                        ctr,
                        TextUtils.isEmpty(LocationHistory.provinceCache) ? "null" : LocationHistory.provinceCache,
                        TextUtils.isEmpty(LocationHistory.cityCache) ? "null" : LocationHistory.cityCache,
                        countyOrNull())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<InformationEntity>() {
                    @Override
                    public void call(InformationEntity object) {
                        // The first observeOn(io) keeps onPreNext on a background thread, unlike
                        // the other two fetch methods; only the later observeOn moves delivery to
                        // the main thread, so moving this step below it would put onPreNext on the
                        // main thread.
                        subscriber.setHandled(subscriber.onPreNext(object));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 区县为空时返回 "null"
     */
    private String countyOrNull() {
        // This is the same empty-to-"null" rule that fetchInformation applies inline.
        String county = LocationHistory.getCounty();
        return TextUtils.isEmpty(county) ? "null" : county;
    }

    /**
     * 获取缓存的新闻列表
     */
    public InformationEntity readCachedInformation(Context context, String DIR_CACHE_KEY, String channel) {
        InformationEntity informationEntity;
        try {
            Object object = FileUtils.readObject(context, DIR_CACHE_KEY, channel);
            // Entries written with the legacy class are rebuilt field by field into the current
            // model, so older caches can still be read.
            if (object instanceof com.oa.eastfirst.domain.InformationEntity) {
                //根据旧包参数强转，兼容后期可能改的变量名
                com.oa.eastfirst.domain.InformationEntity oldInformationEntity =
                        (com.oa.eastfirst.domain.InformationEntity) object;
                List<NewsEntity> list = new ArrayList<>();
                // If getData() returns null, the exception is caught below and the method returns
                // null; an empty list gives an entity with no items.
                for (int i = 0; i < oldInformationEntity.getData().size(); i++) {
                    NewsEntity newsEntity = new NewsEntity();
                    newsEntity.setDate(oldInformationEntity.getData().get(i).getDate());
                    // The legacy picture flag fills bigpic, and numeric legacy fields are turned
                    // into text by concatenation, so 1 becomes "1". NewsEntity fields that are not
                    // copied keep their defaults.
                    newsEntity.setBigpic(oldInformationEntity.getData().get(i).getIspicnews() + "");
                    newsEntity.setLbimg(oldInformationEntity.getData().get(i).getLbimg());
                    newsEntity.setMiniimg(oldInformationEntity.getData().get(i).getMiniimg());
                    newsEntity.setMiniimg_size(oldInformationEntity.getData().get(i).getMiniimg_size() + "");
                    newsEntity.setRowkey(oldInformationEntity.getData().get(i).getRowkey());
                    newsEntity.setSource(oldInformationEntity.getData().get(i).getSource());
                    newsEntity.setTopic(oldInformationEntity.getData().get(i).getTopic());
                    newsEntity.setType(oldInformationEntity.getData().get(i).getType());
                    newsEntity.setUrl(oldInformationEntity.getData().get(i).getUrl());
                    newsEntity.setHotnews(oldInformationEntity.getData().get(i).getHotnews() + "");
                    newsEntity.setIsnxw(oldInformationEntity.getData().get(i).getIsnxw() + "");
                    newsEntity.setIsJian(oldInformationEntity.getData().get(i).getIsJian() + "");
                    newsEntity.setIsvideo(oldInformationEntity.getData().get(i).getIsvideo() + "");
                    newsEntity.setRecommendtype(oldInformationEntity.getData().get(i).getRecommendtype());
                    newsEntity.setPreload(oldInformationEntity.getData().get(i).getPreload());
                    list.add(newsEntity);
                }
                // The top-level paging keys, such as endkey, newkey and the zixun and video start
                // keys and last columns, are copied in constructor order along with the count.
                informationEntity = new InformationEntity(oldInformationEntity.getStat(), oldInformationEntity.getInfo(), oldInformationEntity.getEndkey(),
                        oldInformationEntity.getNewkey(), oldInformationEntity.getSplitword(), oldInformationEntity.getStkey_zixun(),
                        oldInformationEntity.getLastcol_zixun(), oldInformationEntity.getStkey_video(),
                        oldInformationEntity.getLastcol_video(), list, oldInformationEntity.getCount());
            } else {
                // A null read passes through as null, and an object of any other type throws
                // ClassCastException, which the catch turns into null.
                informationEntity = (InformationEntity) object;
            }
        } catch (Exception e) {
            // A missing file, an unreadable file and a failed conversion all look the same to
            // callers: the result is null.
            return null;
        }
        return informationEntity;
    }

    /**
     * 存缓存的新闻列表
     */
    public void saveCachedInformation(final Context context, final String dirKey, final String fileName, final InformationEntity entity) {
        // The write runs off the calling thread, so readCachedInformation can still see the previous contents
        // right after this returns. Writes to the same file have no ordering guarantee between
        // them.
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                // The entity is written when the task runs, so the file gets its state at that
                // moment.
                FileUtils.saveObject(context, dirKey, fileName, entity);
            }
        });
    }

    /**
     * 上报关闭新闻（不感兴趣等反馈）
     */
    public void reportNewsClick(int action, final NewsEntity data, String channel, String index) {
        // Each flag becomes "1" only when the source value is exactly "1"; null or any other value
        // gives "0".
        String ishot = "0";
        String isjian = "0";

        if ("1".equals(data.getHotnews())) {
            ishot = "1";
        }
        if ("1".equals(data.getIsJian())) {
            isjian = "1";
        }
        // The page number travels in the behottime slot, and clickbehottime holds the ad index for
        // ads (isadv "1") or the item index otherwise.
        String behottime = String.valueOf(data.getPgnum());
        String clickbehottime = "1".equals(data.getIsadv()) ? String.valueOf(data.getAdidx()) : String.valueOf(data
                .getIndex());
        // The feedback action code is sent as its decimal text, so 2 becomes "2".
        String feedbacktype = String.valueOf(action);

        // The last argument names the ad source. For non-ads it is "null", and for DSP ads it is
        // "dsp". For other ads, an empty report URL is passed as it is. When the last "/" comes
        // before ".adreport?", the text from that slash up to the marker is passed, so
        // "a/b/name.adreport?k=v" gives "/name". In every other case, including a missing marker,
        // the whole URL is passed.
        RetrofitFactory.createApi(ApiService.class)
                .closeNews(ApiUrls.newsCloseUrl,
                        channel,
                        data.getType(),
                        null,
                        data.getUrl(),
                        ishot,
                        isjian,
                        data.getRecommendtype(),
                        behottime,
                        clickbehottime,
                        feedbacktype,
                        null,
                        AppState.softName,
                        index,
                        TabDefaults.secondaryTab,
                        TabDefaults.secondarySubTab,
                        SystemUtils.getImei(AppUtils.getContext()),
                        NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null),
                        AppConfig.appTypeId,
                        SystemUtils.getDeviceToken(AppUtils.getContext()),
                        "Android" + SystemUtils.getOsVersion(),
                        SystemInfoUtils.getAccid(),
                        SystemInfoUtils.getAppVersion(),
                        SystemInfoUtils.getAndroidId(),
                        "1".equals(data.getIsadv()) ? "1" : "0",
                        "1".equals(data.getIsadv()) ? data.getAdv_id() : "null",
                        "1".equals(data.getIsadv()) ? (
                                "1".equals(data.getIsdsp()) ? "dsp" :
                                        (
                                                TextUtils.isEmpty(data.getReporturl()) ? data.getReporturl() :
                                                        (data.getReporturl().lastIndexOf("/") < data.getReporturl()
                                                                .indexOf(".adreport?")) ?
                                                                data.getReporturl().substring(data.getReporturl()
                                                                        .lastIndexOf("/"), data.getReporturl()
                                                                        .indexOf(".adreport?"))
                                                                :
                                                                data.getReporturl()
                                        )
                        ) : "null"
                ).enqueue(new Callback<ResponseBody>() {
            // Both callbacks are empty, so success, HTTP errors and network failures are all
            // ignored and nothing is retried; enqueue returns at once without blocking the caller.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
