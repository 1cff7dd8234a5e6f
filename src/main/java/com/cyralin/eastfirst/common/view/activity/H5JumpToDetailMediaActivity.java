/*
 * Handles a custom-scheme deep link. In onCreate it goes fullscreen, passes the launching intent
 * to openNewsDetailFromUri, and finishes at once, so it never stays on screen.
 * openNewsDetailFromUri reads the url, preload and position query parameters. Only when both the
 * scheme and the encoded path equal the resource strings does it build a TopNewsInfo and pass it
 * to JumpUtils.openNewsDetail. Because the method is static, other code can call it with any
 * Context and intent.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsAgent;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.toutiao.yangtse.R;

public class H5JumpToDetailMediaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so it is already on the window when the base
        // class runs its setup.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        LogUtils.debug("H5JumpHandleActivity");
        if (getIntent() != null) {
            LogUtils.debug("H5JumpHandleActivity" + getIntent().getData());
        }
        openNewsDetailFromUri(getIntent(), this);
        // The activity finishes whether or not a detail page was opened.
        H5JumpToDetailMediaActivity.this.finish();
    }

    public static void openNewsDetailFromUri(Intent intent, Context context) {
        if (intent != null) {
            String scheme = intent.getScheme();
            Uri uri = intent.getData();
            if (uri != null) {
                uri.getHost();
                intent.getDataString();
                String newsUrl = uri.getQueryParameter("url");
                String pram_preload = uri.getQueryParameter("preload");
                String pram_recommend = uri.getQueryParameter("position");
                // A missing or non-numeric preload leaves this at 0; for example preload=abc
                // prints the stack trace and keeps 0.
                int pramType = 0;
                if (pram_preload != null) {
                    try {
                        pramType = Integer.parseInt(pram_preload);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                int pramTypeRecommend = 0;
                if (pram_recommend != null) {
                    try {
                        pramTypeRecommend = Integer.parseInt(pram_recommend);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                uri.getPath();
                String eapath = uri.getEncodedPath();
                uri.getQuery();
                // Both the scheme and the path must match. Otherwise nothing opens, and the
                // caller's activity still finishes.
                if (context.getString(R.string.custom_h5_scheme).equals(scheme)) {
                    if (context.getString(R.string.newsdetail_path).equals(eapath)) {
                        TopNewsInfo topNewsInfo = new TopNewsInfo();
                        topNewsInfo.setPreload(pramType);
                        topNewsInfo.setUrl(newsUrl);
                        // Only position=1 counts as coming from recommendations; 0, 2 or a missing
                        // value do not.
                        boolean fromRecommend = pramTypeRecommend == 1;
                        JumpUtils.openNewsDetail(context, topNewsInfo, intent, fromRecommend);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.currentActivity = this;
        AnalyticsAgent.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPagePause(this);
    }

    /**
     * Calls finish on any message delivered to it.
     */
    Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };
}
