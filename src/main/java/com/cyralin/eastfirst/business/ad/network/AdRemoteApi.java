/*
 * Sends ad-related network calls. fetchAd builds a JSON request from device, app, account,
 * location and slot values and posts it to the cached-ad endpoint. uploadOvertimeReport sends a
 * timeout or error report as separate parameters. Both calls run the network work on the io
 * scheduler and deliver results on the Android main thread. Both run the subscriber's checkResult
 * and onResult in doOnNext, before the subscriber's own onNext. Each outgoing value that is
 * missing is written as the literal string "null", not left out.
 */
package com.cyralin.eastfirst.business.ad.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;
import com.cyralin.eastfirst.business.ad.bean.GetADRequestParams;
import com.cyralin.eastfirst.business.ad.bean.UploadADOvertimeResponce;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.StatisticsModel;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdRemoteApi extends StatisticsModel {
    /**
     * 构造
     *
     * @param context
     */
    public AdRemoteApi(Context context) {
        // Context handling is left entirely to StatisticsModel; this class keeps no fields of its
        // own.
        super(context);
    }

    /**
     * The width and height are not sent as slot dimensions. buildAdRequest puts width into
     * slottype and height into currentcache; for example, width 2 and height 5 are sent as
     * slottype 2 and currentcache "5".
     */
    public void fetchAd(String ctrl, String slotId, int width, int height,
                        final BaseSubscriber<GLCacheAdResponce> subscriber) {
        String url = ApiUrls.adCacheUrl;
        String requestJson = buildAdRequest(slotId, width, ctrl, height);
        // The request runs on the io scheduler, and the subscriber is called back and unsubscribed
        // on the main thread, so it may update UI directly.
        RetrofitFactory.createJsonService(ApiService.class).fetchCacheAds(url, requestJson)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((GLCacheAdResponce) o);
            }

            // Runs inside doOnNext, so the error check and onResult happen before the same value
            // reaches subscriber.onNext.
            public void handleResponse(GLCacheAdResponce result) {
                boolean hasError = subscriber.checkResult(result);
                subscriber.onResult(hasError);
            }
        }).subscribe(subscriber);
    }

    /**
     * Builds the body that fetchAd posts: it reads every value fresh on each call, copies it into
     * a GetADRequestParams, and serializes that with Gson.
     */
    public String buildAdRequest(String adId, int imgWidth, String ctrl, int cacheCount) {
        String url = ApiUrls.adRequestUrl;
        GetADRequestParams getADRequestParams = new GetADRequestParams();
        String deviceid = SystemInfoUtils.getDeviceId();
        String mac = SystemInfoUtils.getMac();
        String imei = SystemInfoUtils.getImei();
        String vendor = SystemInfoUtils.getVendor();
        String model = SystemInfoUtils.getModel();
        String osver = SystemInfoUtils.getOsVersion();
        String deviceWidth = "" + SystemInfoUtils.getDeviceWidth();
        String deviceHeight = "" + SystemInfoUtils.getDeviceHeight();
        String networkType = "" + SystemInfoUtils.getNetworkType(AppUtils.getContext());
        String operatorType = "" + SystemInfoUtils.getOperatorType(AppUtils.getContext());
        String softType = TabDefaults.softType;
        String softName = TabDefaults.softName;
        String position = SystemInfoUtils.getPosition();
        // A null or empty position becomes the literal text "null", so the server always receives
        // a value for this field.
        if (TextUtils.isEmpty(position)) {
            position = "null";
        }
        String qid = SystemInfoUtils.getQid();
        String typeId = SystemInfoUtils.getTypeId();
        String appVer = SystemInfoUtils.getAppVersion();
        // The account id is sent only when logged in; otherwise the token field carries the
        // literal "null".
        String taoziToken = "null";
        if (AccountManager.getInstance(AppUtils.getContext()).isLogin()) {
            taoziToken = AccountManager.getInstance(AppUtils.getContext()).getAccountId();
        }

        String lat = SystemInfoUtils.getLatitude();
        String lng = SystemInfoUtils.getLongitude();
        String coordTime = "" + AppState.coordTime;
        String useragent = AppUtils.getUserAgent();
        // A missing or empty user agent is also replaced by the literal "null".
        if (useragent == null || useragent.equals("")) {
            useragent = "null";
        }
        getADRequestParams.setAppver(SystemInfoUtils.getAppVersion());
        getADRequestParams.setDeviceheight(SystemInfoUtils.getDeviceHeight());
        getADRequestParams.setDeviceid(deviceid);
        // Device type "1" and os "Android" are fixed values and do not depend on the device.
        getADRequestParams.setDevicetype("1");
        getADRequestParams.setDevicewidth(SystemInfoUtils.getDeviceWidth());
        getADRequestParams.setImei(imei);
        getADRequestParams.setMac(mac);
        getADRequestParams.setModel(model);
        getADRequestParams.setNetwork(networkType);
        getADRequestParams.setOperatortype(operatorType);
        getADRequestParams.setOs("Android");
        getADRequestParams.setOsver(osver);
        getADRequestParams.setPosition(position);
        getADRequestParams.setSlotid(adId);
        // Slot height and width are always sent as 0; the only size-like value sent is imgWidth,
        // which goes into slottype.
        getADRequestParams.setSlotheight(0);
        getADRequestParams.setSlotwidth(0);
        getADRequestParams.setSlottype(imgWidth);
        getADRequestParams.setSoftname(softName);
        getADRequestParams.setSofttype(softType);
        getADRequestParams.setQid(qid);
        // A null ctrl is sent as the literal "null" in srcurl.
        if (ctrl == null) {
            ctrl = "null";
        }
        getADRequestParams.setSrcurl(ctrl);
        getADRequestParams.setTtaccid(taoziToken);
        getADRequestParams.setTypeid(typeId);
        getADRequestParams.setVendor(vendor);
        getADRequestParams.setLat(lat);
        getADRequestParams.setLng(lng);
        getADRequestParams.setCoordtime(coordTime);
        getADRequestParams.setUseragent(useragent);
        // The int is turned into text, so a cacheCount of 3 is sent as "3".
        getADRequestParams.setCurrentcache(cacheCount + "");
        // Gson's default settings leave out fields that are null, so latitude or longitude that
        // come back null are not present in the JSON.
        Gson gson = new Gson();
        return gson.toJson(getADRequestParams);
    }

    /**
     * The report fields supplied by the caller are passed through unchanged; only device, app and
     * account values are gathered here.
     */
    public void uploadOvertimeReport(String slotId, String slotType, String errorType,
                                     String reportTime, String reportCount, String reportExtra,
                                     final BaseSubscriber<UploadADOvertimeResponce> subscriber) {
        String url = ApiUrls.adOvertimeUrl;
        String qid = SystemInfoUtils.getQid();
        String deviceid = SystemInfoUtils.getDeviceId();
        String mac = SystemInfoUtils.getMac();
        String imei = SystemInfoUtils.getImei();
        String os = SystemInfoUtils.getOs();
        String appver = SystemInfoUtils.getAppVersion();
        String softtype = TabDefaults.softType;
        String softname = TabDefaults.softName;
        String position = SystemInfoUtils.getPosition();
        if (TextUtils.isEmpty(position)) {
            position = "null";
        }

        String typeid = SystemInfoUtils.getTypeId();
        // The os version comes from getSystemVersion here, whereas buildAdRequest uses
        // getOsVersion.
        String osver = SystemInfoUtils.getSystemVersion();

        String taoziToken = "null";
        if (AccountManager.getInstance(AppUtils.getContext()).isLogin()) {
            taoziToken = AccountManager.getInstance(AppUtils.getContext()).getAccountId();
        }
        // The channel is always sent as "1".
        String channel = "1";

        // The arguments are positional, so their order must match the uploadAdOvertime declaration
        // in ApiService exactly.
        RetrofitFactory.createJsonService(ApiService.class)
                .uploadAdOvertime(url, qid, slotId, slotType, imei, deviceid, mac, os, osver,
                        appver, typeid, softtype, softname, taoziToken,
                        reportCount, reportExtra, errorType, channel,
                        reportTime, position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((UploadADOvertimeResponce) o);
                    }

                    // Checks the response and reports through onResult before the subscriber's
                    // onNext sees it, the same as in fetchAd.
                    public void handleResponse(UploadADOvertimeResponce result) {
                        boolean hasError = subscriber.checkResult(result);
                        subscriber.onResult(hasError);
                    }
                }).subscribe(subscriber);
    }
}
