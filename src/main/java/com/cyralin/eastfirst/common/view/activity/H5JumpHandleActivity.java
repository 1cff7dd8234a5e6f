/*
 * Handles a deep-link intent without showing any screen: onCreate removes the activity from
 * NavigationHelper, passes its own intent to handleIntent and finishes at once. handleIntent
 * copies every query parameter into DeviceReporter and turns reporting on or off depending on
 * whether "newstype" is present. Only for the custom scheme and the news-detail path does it build
 * a TopNewsInfo from the link and open it through JumpUtils. Because handleIntent is static and
 * takes a Context, other code can route an intent the same way.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.analytics.tracker.PageTracker;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.DeviceReporter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.toutiao.yangtse.R;

import java.util.HashMap;
import java.util.Map;

public class H5JumpHandleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("H5JumpHandleActivity");
        NavigationHelper.removeActivity(this);
        if (getIntent() != null) {
            LogUtils.debug("H5JumpHandleActivity" + getIntent().getData());
        }
        handleIntent(getIntent(), this);
        // The activity finishes right after routing, so it never stays on screen.
        finish();
    }

    /**
     * Finishes the activity on any message it receives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    public static void handleIntent(Intent intent, Context context) {
        int type;
        if (intent != null) {
            String myscheme = intent.getScheme();
            Uri myuri = intent.getData();

            if (myuri != null) {
                String myhost = myuri.getHost();
                String myurl = intent.getDataString();
                String url = myuri.getQueryParameter("url");
                String preload = myuri.getQueryParameter("preload");
                String position = myuri.getQueryParameter("position");
                String title = myuri.getQueryParameter("title");
                String newstype = myuri.getQueryParameter("newstype");
                String typeParam = myuri.getQueryParameter("type");

                // The extra params are reset and then replaced with a fresh map of every query
                // parameter. For a repeated name, the map keeps the value that getQueryParameter
                // returns, which is the first one.
                DeviceReporter.setExtraParams(null);
                Map<String, String> parameters = new HashMap<>();
                for (String paraName : myuri.getQueryParameterNames()) {
                    parameters.put(paraName, myuri.getQueryParameter(paraName));
                }
                DeviceReporter.setExtraParams(parameters);

                int preloadType = StringUtils.safeParseInt(preload);
                int positionType = StringUtils.safeParseInt(position);
                // With "newstype" present, reporting is disabled and the type is parsed from it.
                // Without it, the type is 1 and reporting is enabled.
                if (newstype != null) {
                    DeviceReporter.setEnabled(false);
                    type = StringUtils.safeParseInt(newstype);
                } else {
                    type = 1;
                    DeviceReporter.setEnabled(true);
                }

                String path = myuri.getPath();
                String base64Encode = myuri.getEncodedPath();
                String msg = myuri.getQuery();

                // The match is against the encoded path, so the newsdetail_path resource must
                // equal the raw, still-encoded path.
                if (context.getString(R.string.custom_h5_scheme).equals(myscheme)) {// 自定义的scheme
                    if (context.getString(R.string.newsdetail_path).equals(base64Encode)) {
                        AppState.launchedFromScheme = true;
                        TopNewsInfo topNewsInfo = new TopNewsInfo();
                        topNewsInfo.setPreload(preloadType);
                        topNewsInfo.setUrl(url);
                        topNewsInfo.setType(typeParam);
                        topNewsInfo.setTopic(title);
                        // position=1 opens in the position mode. A url containing
                        // "vote.news.example" forces type 10; otherwise the type from above is
                        // used, for example 1 when newstype is absent.
                        JumpUtils.openNewsDetail(context, topNewsInfo, intent, positionType == 1 ? true : false, url != null && url.contains("vote.news.example") ? 10 : type);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.currentActivity = this;
        PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }
}
