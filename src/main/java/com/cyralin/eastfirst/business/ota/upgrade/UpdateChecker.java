/*
 * Sends an update-check request built from app configuration, the device token and a qid, and
 * hands the result to a caller-supplied BaseSubscriber; it also passes APK downloads on to an
 * ApkUpdater. The request runs on the io scheduler. The subscriber's preProcess sees each
 * CheckInfo inside map on that background thread, and onNext and onCompleted then run on the
 * Android main thread.
 */
package com.cyralin.eastfirst.business.ota.upgrade;

import android.app.Activity;
import android.widget.ProgressBar;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ota.bean.CheckInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.ApkUpdater;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdateChecker {

    private Activity activity;
    private UpgradeManager manager;

    /**
     * The activity serves as the Context for the device lookups and the account query made before
     * each request.
     */
    public UpdateChecker(Activity activity, UpgradeManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public void checkUpdate(final BaseSubscriber<CheckInfo> subscriber) {
        String url = ApiUrls.softwareUpdateUrl;
        BonusInteractor.getInstance().prepare();
        String appTypeId = AppConfig.appTypeId;
        SystemUtils.getImei(activity);
        String token = SystemUtils.getDeviceToken(activity);
        // The qid comes from the "qidForUpdate" preference and falls back to the R.string.qid
        // resource when that key is absent.
        String qid = NewsPreferences.getString(AppUtils.getContext(), "qidForUpdate", AppUtils.getString(R.string.qid));
        LoginInfo loginInfo = AccountManager.getInstance(activity).getCurrentLoginInfo(activity);
        if (loginInfo != null) {
            loginInfo.getAccid();
        }
        SystemUtils.getAndroidId(activity);

        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        apiService.checkUpdate(url, appTypeId, token, qid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<CheckInfo, CheckInfo>() {
                    @Override
                    public CheckInfo call(CheckInfo checkInfo) {
                        // This map sits before observeOn, so preProcess runs off the main thread
                        // and must not touch views; the CheckInfo passes through unchanged.
                        subscriber.preProcess(checkInfo);
                        return checkInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The whole job is passed to the updater; UpgradeManager calls this with a null ProgressBar.
     */
    public void downloadApk(String url, ApkUpdater updater, ProgressBar pb, String versionName) {
        updater.start(url, pb, versionName);
    }
}
