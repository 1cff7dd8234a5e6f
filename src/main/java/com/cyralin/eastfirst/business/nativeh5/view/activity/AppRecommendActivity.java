package com.cyralin.eastfirst.business.nativeh5.view.activity;

import android.webkit.WebView;

import com.cyralin.eastfirst.business.apprecommend.model.AppRecommendInfo;
import com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;

import org.json.JSONObject;

public class AppRecommendActivity extends CommonH5Activity {
    private UrlInterceptor recommendInterceptor = new UrlInterceptor() {
        @Override
        public boolean handleUrl(WebView view, String url) {
            boolean handlerApk = false;
            if (url.startsWith("m-js-v2://")) {
                String str = url.substring("m-js-v2://".length());
                try {
                    AppRecommendInfo info = new AppRecommendInfo();
                    JSONObject json = new JSONObject(str);
                    if (json.has("id")) {
                        info.setId(json.getString("id"));
                    }

                    if (json.has("android_url")) {
                        info.setAndroidUrl(json.getString("android_url"));
                    }

                    ApkDownloadManager.downloadWithTags(activityContext, info.getAndroidUrl(),
                            info, from, info.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set even when parsing or starting the download throws, so a malformed m-js-v2
                // URL is still consumed and never handed to the WebView.
                handlerApk = true;
            }

            return handlerApk;
        }
    };

    @Override
    protected UrlInterceptor getUrlInterceptor() {
        return recommendInterceptor;
    }
}
