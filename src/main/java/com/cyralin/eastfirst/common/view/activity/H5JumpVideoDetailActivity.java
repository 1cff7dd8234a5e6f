/*
 * Opens a video detail page from a custom-scheme deep link and then finishes right away. onCreate
 * calls NavigationHelper.removeActivity with itself, parses the intent data in
 * openVideoDetailFromUri, and closes. The parser reads url, v_link, topic, source, ptime and
 * position, and copies every query parameter into DeviceReporter's extra parameters before any
 * scheme check. Only when the scheme and the decoded path match the resource strings does it
 * enable DeviceReporter and open the detail with preload type 2 and the extra argument 8.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.analytics.agent.AnalyticsAgent;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.DeviceReporter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.toutiao.yangtse.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Description:视频详情页H5跳转
 */
public class H5JumpVideoDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationHelper.removeActivity(this);
        if (getIntent() != null) {
            openVideoDetailFromUri(getIntent(), this);
        }
        H5JumpVideoDetailActivity.this.finish();
    }

    // h5跳转视频详情处理
    private void openVideoDetailFromUri(Intent intent, Context context) {
        if (intent != null) {
            String scheme = intent.getScheme();
            Uri uri = intent.getData();
            if (uri != null) {
                String path = uri.getPath();
                String newsUrl = uri.getQueryParameter("url");
                String videoUrl = uri.getQueryParameter("v_link");
                // 没有协议头的视频链接补上https:
                if (!StringUtils.isEmptyOrNull(videoUrl) && (!videoUrl.startsWith("https:") && !videoUrl.startsWith("http:"))) {
                    // A link that starts with // gets https: in front of it. A link that already
                    // starts with http: or https: is left as is, and a null or empty one stays
                    // unchanged.
                    videoUrl = "https:" + videoUrl;
                }
                String videoTopic = uri.getQueryParameter("topic");
                String newsSource = uri.getQueryParameter("source");
                String newsDate = uri.getQueryParameter("ptime");
                // The extra parameters are cleared first and then replaced with a fresh map of
                // this link's parameters. This happens even when the scheme or path check below
                // fails.
                DeviceReporter.setExtraParams(null);
                Map<String, String> extraParams = new HashMap<>();
                Set<String> paramNames = uri.getQueryParameterNames();
                for (String paramName : paramNames) {
                    // For a repeated parameter name, getQueryParameter returns the first value, so
                    // only that value is kept.
                    extraParams.put(paramName, uri.getQueryParameter(paramName));
                }
                DeviceReporter.setExtraParams(extraParams);

                String pram_recommend = uri.getQueryParameter("position");
                int pramTypeRecommend = 0;
                // There is no null check here. A missing position makes parseInt throw
                // NumberFormatException, which is caught and leaves the value at 0.
                try {
                    pramTypeRecommend = Integer.parseInt(pram_recommend);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (context.getString(R.string.custom_h5_scheme).equals(scheme)) {
                    // This compares the decoded path from getPath, not the encoded path.
                    if (context.getString(R.string.videosdetail_path).equals(path)) {
                        DeviceReporter.setEnabled(true);
                        TopNewsInfo topNewsInfo = new TopNewsInfo();
                        topNewsInfo.setUrl(newsUrl);
                        topNewsInfo.setPreload(2);//视屏类型统一为2
                        // A null or empty date or source becomes ""; the topic and video link are
                        // passed on exactly as they are.
                        topNewsInfo.setDate(StringUtils.isEmptyOrNull(newsDate) ? "" : newsDate);
                        topNewsInfo.setVideo_link(videoUrl);
                        topNewsInfo.setSource(StringUtils.isEmptyOrNull(newsSource) ? "" : newsSource);
                        topNewsInfo.setTopic(videoTopic);
                        boolean fromRecommend = pramTypeRecommend == 1;
                        JumpUtils.openNewsDetail(context, topNewsInfo, intent, fromRecommend, 8);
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
}
