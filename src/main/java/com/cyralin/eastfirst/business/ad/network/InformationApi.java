/*
 * Fetches information-feed data for the news stream. It gathers device, app, product and account
 * values, then calls the JSON service's fetchInformation on the io scheduler. It delivers an
 * InformationEntity to the subscriber on the main thread, after doOnNext has run checkResult and
 * onResult.
 */
package com.cyralin.eastfirst.business.ad.network;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InformationApi {
    /**
     * Stored by the constructor, but fetchInformation takes its context from
     * AppUtils.getContext().
     */
    private Context context;

    /**
     * 构造
     *
     * @param context
     */
    public InformationApi(Context context) {
        this.context = context;
    }

    public void fetchInformation(final BaseSubscriber<InformationEntity> subscriber) {
        String url = ApiUrls.informationUrl;
        String softname = TabDefaults.softName;
        String position = SystemInfoUtils.getPosition();
        String imei = SystemInfoUtils.getImei();
        String qid = SystemInfoUtils.getQid();
        String appver = SystemInfoUtils.getAppVersion();
        String deviceid = SystemInfoUtils.getDeviceId();
        String osver = SystemInfoUtils.getSystemVersion();
        // The type id comes from the TabDefaults constant, not from SystemInfoUtils as in the ad
        // requests.
        String typeid = TabDefaults.typeId;

        String implytypeid = SystemUtils.getImplyTypeId(AppUtils.getContext());
        String productid = UrlUtils.getProductId(AppUtils.getContext());

        String infoWay = AppConfig.infoWay;
        // The account id is sent only for a logged-in user; otherwise the literal "null" is sent.
        String taoziToken = "null";
        if (AccountManager.getInstance(AppUtils.getContext()).isLogin()) {
            taoziToken = AccountManager.getInstance(AppUtils.getContext()).getAccountId();
        }
        // sookeyid and the last argument are always the literal "null".
        String sookeyid = "null";
        String softtype = TabDefaults.softType;

        // The arguments are positional and must match the fetchInformation declaration; the work
        // runs on io, and the subscriber is called and unsubscribed on the main thread.
        RetrofitFactory.createJsonService(ApiService.class)
                .fetchInformation(url, imei, qid, softname, typeid, implytypeid, osver, appver,
                        deviceid, productid, taoziToken, infoWay, softtype, position, sookeyid, "null")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((InformationEntity) o);
                    }

                    // Runs before the subscriber's onNext, so onResult already reflects
                    // checkResult when the entity arrives.
                    public void handleResponse(InformationEntity result) {
                        boolean hasError = subscriber.checkResult(result);
                        subscriber.onResult(hasError);
                    }
                }).subscribe(subscriber);
    }
}
