/*
 * Keeps the launch-screen ad configuration for the app in a singleton, loaded from the FileUtils
 * object store when it is first created. loadAd decides whether to fetch the configuration.
 * AdConfigCallback saves the new ScreenAdInfo, reloads it into the singleton and, when ads are
 * enabled, downloads the ad page into "screenad.html". The requesting flag blocks overlapping
 * fetches. It is cleared on every way a fetch can end: an empty reply, ads disabled, a parse
 * exception, the page response, or cancellation.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyralin.common.file.FileUtils;
import com.cyralin.eastfirst.common.domain.model.ScreenAdInfo;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.MessageDispatcher;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.http.request.UrlRequest;
import com.cyralin.eastfirst.config.ApiUrls;

import org.json.JSONObject;

public class ScreenAdManager {
    /**
     * Created on the first getInstance call. After that, the context passed to getInstance is
     * ignored.
     */
    private static ScreenAdManager instance;
    private Context context;
    private ScreenAdInfo adInfo;
    /**
     * Stays true from the start of requestAdConfig until a callback clears it. While it is true,
     * requestAdConfig does nothing.
     */
    private boolean requesting = false;

    private ScreenAdManager(Context context) {
        this.context = context;
        adInfo = (ScreenAdInfo) FileUtils
                .getObject(this.context, "type_open_app", "data", "ad");
    }

    public static ScreenAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenAdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 是否显示启动广告
     */
    public boolean shouldShowAd() {
        // Reads only the cached adInfo; it never triggers a fetch.
        return adInfo != null && adInfo.isShow_adv();
    }

    /**
     * 获取广告配置
     */
    public void requestAdConfig() {
        if (!requesting) {
            requesting = true;
            String url = ApiUrls.startTtggUrl;
            new UrlRequest(this.context.getApplicationContext(), url)
                    .request(new AdConfigCallback(this.context.getApplicationContext(),
                            new AdDialogCallback(this.context, null)));
        }
    }

    /**
     * 加载广告配置
     *
     * @param force 是否强制刷新
     */
    public void loadAd(boolean force) {
        // force skips the freshness check, but requestAdConfig still declines if a fetch is
        // already running.
        if (force) {
            requestAdConfig();
        } else {
            if (needsRefresh() && !requesting) {
                requestAdConfig();
            }
        }
    }

    /**
     * 加载新的广告数据
     */
    public boolean refreshAdInfo() {
        adInfo = (ScreenAdInfo) FileUtils
                .getObject(this.context, "type_open_app", "data", "ad");
        Log.e("tag", "scadINfo==>" + adInfo);
        // Returns true when the reload found nothing stored, which is the opposite sense of
        // success.
        return adInfo == null;
    }


    /**
     * 是否需要刷新
     */
    private boolean needsRefresh() {
        boolean needsRefresh = true;
        // With ||, refreshAdInfo runs only when adInfo is null, and the branch is entered only if
        // something is now cached. No refresh is needed while ads are disabled or within a day of
        // download_time. For example, a download at T checked at T+23h gives false, and at T+25h
        // gives true.
        if (adInfo != null || !refreshAdInfo()) {
            long now = System.currentTimeMillis();
            long last = adInfo.getDownload_time();
            if (!adInfo.isShow_adv()) {
                needsRefresh = false;
            } else if (now < last + 24 * 60 * 60 * 1000L) {
                needsRefresh = false;
            }
        }
        return needsRefresh;
    }

    /**
     * 下载广告页面
     */
    public void downloadAdPage(String url) {
        new UrlRequest(context, url).request(new AdPageCallback(context));
    }

    class AdConfigCallback extends MessageDispatcher {
        public AdConfigCallback(Context context, ActionListener actionListener) {
            super(context, actionListener);
        }

        @Override
        public void onText(String jsonStr) {
            try {
                Log.e("tag", jsonStr);
                // An empty reply writes nothing and leaves the old cache in place.
                if (TextUtils.isEmpty(jsonStr)) {
                    requesting = false;
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    long delay_day = jsonObj.getLong("delay_day");
                    long interval = jsonObj.getLong("interval");
                    boolean status = jsonObj.getBoolean("status");
                    boolean show_adv = jsonObj.getBoolean("show_adv");
                    String url = jsonObj.getString("url");
                    long nowTime = System.currentTimeMillis();
                    // The current time is stored as the download time, which needsRefresh later
                    // measures the one-day window from.
                    ScreenAdInfo adInfo = new ScreenAdInfo(status, delay_day, show_adv, interval, url,
                            nowTime);
                    FileUtils.putObject(context, "data", "ad", adInfo);
                    ScreenAdManager manager = ScreenAdManager.getInstance(context);
                    // The new values are reloaded into the singleton, so shouldShowAd reflects
                    // them at once.
                    manager.refreshAdInfo();
                    // When ads are on, requesting stays true until AdPageCallback receives the
                    // page.
                    if (show_adv) {
                        manager.downloadAdPage(url);
                    } else {
                        requesting = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure clears the flag, including a missing key or an exception from
                // putObject. If parsing fails before putObject, the earlier cache is kept.
                requesting = false;
            }
        }
    }

    class AdPageCallback extends MessageDispatcher {

        public AdPageCallback(Context context) {
            super(context);
        }

        @Override
        public void onText(String pageStr) {
            // The flag is cleared before the write, so a failed write still allows the next fetch.
            // An empty page leaves any earlier file untouched.
            requesting = false;
            try {
                if (!TextUtils.isEmpty(pageStr)) {
                    FileUtils.writeText(context, "screenad.html", pageStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class AdDialogCallback extends NetErrorHandler {
        public AdDialogCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onCancel() {
            requesting = false;
            return true;
        }
    }
}
