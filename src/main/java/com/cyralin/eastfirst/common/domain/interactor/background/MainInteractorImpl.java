/*
 * Runs main-screen startup work. startLoading registers an offline-download listener and then does
 * the initial setup: app settings, a version fetch on a pool thread, push setup when the app state
 * is not yet initialized, and day or night mode from preferences. release and destroy remove the
 * listener again. The version fetch adds the app version to the update URL and stores the raw
 * response string in preferences.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.ActionCallback;
import com.cyralin.eastfirst.common.http.request.RequestSender;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.ActivityUrlBuilder;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.PushManager;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

public class MainInteractorImpl implements ActionCallback {
    private Context context;
    private final String tag = "MainInteracorImpl";

    public MainInteractorImpl(Context context) {
        this.context = context;
    }

    public void startLoading() {
        // The anonymous subscriber is used only to call load directly, so the listener and setup
        // run on the calling thread.
        new CallbackSubscriber() {
            @Override
            public boolean accept(Object o) {
                return load((Void) o);
            }

            public boolean load(Void o) {
                // The listener is added before setup runs; release removes this same listener
                // object.
                OffLineDownLoadManager.getInstance().addListener(downloadListener);
                onDataLoaded();
                return true;
            }
        }.load(null);
    }

    public void release() {
        // The null check lets release be called more than once safely.
        if (downloadListener != null) {
            OffLineDownLoadManager.getInstance().removeListener(downloadListener);
            downloadListener = null;
        }
    }

    public void destroy() {
        release();
    }

    public void fetchVersionInfo() {
        // The request is wrapped in a Runnable so the network call runs on the shared pool, not
        // the caller's thread.
        ExecutorHolder.getPoolManager().execute(new Runnable() { //包装成Runnable
            @Override
            public void run() {
                ApiService api = RetrofitFactory.createStringApi(ApiService.class);
                new RequestSender(api.fetchHeartbeat(appendAppVersion(ApiUrls.updateInfoUrl)))
                        .doRequest(new VersionSubscriber());
            }
        });
    }

    class VersionSubscriber extends BaseSubscriber {
        @Override
        public void onNext(Object t) {
            saveVersionInfo((String) t);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.error("getCheckversionInfo onError=" + e.toString());
        }

        @Override
        public boolean accept(Object t) {
            // shouldUpdate always returns false here.
            return shouldUpdate((String) t);
        }

        public void saveVersionInfo(String result) {
            // The "" + result concatenation means a null response is stored as the text "null".
            NewsPreferences.putString(AppUtils.getContext(), "checkinfo", "" + result);
            checkDailyInterval();
        }

        public boolean shouldUpdate(String result) {
            return false;
        }
    }

    /**
     * Reads the "days" timestamp (0 if never saved) and returns when less than 86,400,000 ms, 24
     * hours, has passed since it.
     */
    public void checkDailyInterval() {
        long oldTime = NewsPreferences.getLong(AppUtils.getContext(), "days", 0L);
        if (System.currentTimeMillis() - oldTime < 86400000L) {
            return;
        }
    }

    /**
     * Picks the separator by whether a query already exists: "a?b=1" becomes "a?b=1&appver=V" and
     * "a" becomes "a?appver=V".
     */
    String appendAppVersion(String url) {
        if (url.contains("?")) {
            return url + "&appver" + "=" + AppConfig.appVer;
        } else{
            return url + "?appver" + "=" + AppConfig.appVer;
        }
    }

    private void onDataLoaded() {
        ActivityUrlBuilder.initAppSettings(context);
        fetchVersionInfo();
        if (!AppState.isInitialized()){
            PushManager.initPush(context);
        }
        refreshDayNightMode();
    }

    public void refreshDayNightMode() {
        // A missing "mode" value counts as day; any stored value other than "day" turns night mode
        // on.
        if ("day".equals(NewsPreferences.getString(context, "mode", "day"))) {//日间模式
            AppState.setNightMode(false);
        } else {
            AppState.setNightMode(true);
        }
    }


    /**
     * Only allChannelFinished does anything; it posts code 50 through NotifyHub.
     */
    OffLineDownLoadManager.OffLineDownloadListener downloadListener = new OffLineDownLoadManager.OffLineDownloadListener() {
        @Override
        public void singelNewsFinished(OffLineDownLoadInfo info) {

        }

        @Override
        public void singelChannelFinished(OffLineDownLoadInfo info) {
        }

        @Override
        public void allChannelFinished(OffLineDownLoadInfo info) {
            NotifyHub.getInstance().postCode(50);
        }
    };

}
