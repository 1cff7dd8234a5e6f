/*
 * Shows the user's works page in the shared H5 activity and reopens every link that page navigates
 * to in a new instance of itself. initViews fills urlRules, then initTitleBar loads the page. With
 * needSpliceParam set, it first fetches a server timestamp and loads a signed URL; otherwise it
 * loads the intent's url. The interceptor uses urlRules to decide whether login and device
 * parameters are appended before a link is reopened with needSpliceParam false.
 */
package com.cyralin.eastfirst.business.nativeh5.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.TimestampInfo;
import com.cyralin.eastfirst.common.domain.model.WorkManagementModel;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SignUtil;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 作品管理页面
 */

public class DfhWorkManagementActivity extends CommonH5Activity {

    /**
     * URL prefixes that get login parameters appended. Gson returns null for JSON null, so this
     * may be null or empty, and in either case showError2 matches nothing.
     */
    private String[] urlRules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // A non-empty stored value is parsed as a JSON string array. Malformed JSON and a missing
        // or empty value both fall back to the bundled h5_url_rule array.
        String h5_url_rule = NewsPreferences.getString(activityContext, "h5_url_rule", "");
        if (!TextUtils.isEmpty(h5_url_rule)) {
            Gson gson = new Gson();
            try {
                urlRules = gson.fromJson(h5_url_rule, String[].class);
            } catch (JsonSyntaxException e) {
                urlRules = AppUtils.getContext().getResources().getStringArray(com.toutiao.yangtse.R.array.h5_url_rule);
                e.printStackTrace();
            }
        } else {
            urlRules = AppUtils.getContext().getResources().getStringArray(com.toutiao.yangtse.R.array.h5_url_rule);
        }

        initTitleBar();
    }


    @Override
    protected com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor getUrlInterceptor() {
        return urlInterceptor2;
    }

    private com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor urlInterceptor2 = new com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor() {
        @Override
        public boolean handleUrl(WebView webView, String url) {
            // Returns true for every URL. Matching URLs get parameters appended, others pass
            // through unchanged, and either way the result goes to openUrlActivity.
            String open_url;
            //如果要拼装登录信息
            if (showError2(url)) {

                open_url = appendLoginParams(url);
            } else {
                open_url = url;
            }

            openUrlActivity(open_url);

            return true;
        }
    };

    /**
     * Matches when the URL starts with a rule and the rule's authority agrees. For example, a rule
     * that is a bare path has no authority, so it matches on prefix alone. An empty URL, or null
     * or empty rules, give false.
     */
    private boolean showError2(String url) {
        if (urlRules == null || urlRules.length == 0 || TextUtils.isEmpty(url)) {
            return false;
        }

        for (String rule : urlRules) {
            if (url.startsWith(rule) && sameAuthority(url, rule)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A rule without an authority accepts any URL. Otherwise the authorities are compared ignoring
     * case, and a URL with no authority fails because equalsIgnoreCase(null) is false.
     */
    private boolean sameAuthority(String url, String rule) {
        String ruleAuthority = Uri.parse(rule).getAuthority();
        if (TextUtils.isEmpty(ruleAuthority)) {
            return true;
        }
        return ruleAuthority.equalsIgnoreCase(Uri.parse(url).getAuthority());
    }

    /**
     * Returns false, since this class loads its own page from initTitleBar.
     */
    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }


    /**
     * 向url后追加参数
     */
    private String appendLoginParams(String url) {
        // Chooses '&' when the URL already has a query and '?' otherwise. The ttloginid and ispush
        // parameters always carry the literal text null.
        StringBuilder paramsBuilder = new StringBuilder(url);

        if (url.contains("?")) {
            paramsBuilder.append("&");
        } else {
            paramsBuilder.append("?");
        }


        //追加登录及设备参数
        StringBuilder paramsBuilder2 = paramsBuilder.append("loginid=")
                .append(SystemInfoUtils.getUserId()).append("&ime=")
                .append(SystemInfoUtils.getDeviceId()).append("&ver=")
                .append(SystemInfoUtils.getDeviceToken())
                .append("&appqid=").append(SystemInfoUtils.getSavedQid())
                .append("&ttloginid=").append("null")
                .append("&apptypeid=").append(SystemInfoUtils.getAppChannelCode())
                .append("&appver=").append(SystemInfoUtils.getAppKey())
                .append("&deviceid=").append(SystemInfoUtils.getDeviceAndroidId())
                .append("&ispush=").append("null")
                .append("&softtype=").append(TabDefaults.secondaryTab)
                .append("&softname=").append(TabDefaults.secondarySubTab);

        return paramsBuilder2.toString();
    }

    private void openUrlActivity(String url) {
        // needSpliceParam false sends the new instance down the plain branch of initTitleBar, so
        // it never repeats the timestamp request.
        Intent intent = new Intent(activityContext, DfhWorkManagementActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("hideTitle", true);
        intent.putExtra("needSpliceParam", false);
        activityContext.startActivity(intent);
    }

    private void initTitleBar() {
        // With needSpliceParam set, nothing is loaded until the timestamp request returns a body.
        if (getIntent().getBooleanExtra("needSpliceParam", false)) {
            WorkManagementModel model = new WorkManagementModel();
            model.getMallTimeStamp(new Callback<TimestampInfo>() {
                @Override
                public void onResponse(Call<TimestampInfo> call, Response<TimestampInfo> response) {
                    if (response != null && response.body()!= null) {
                        //加载作品管理页面

                        StringBuilder builder = new StringBuilder();
                        builder.append("https://mp.news.example/h5/articleManagement.html?");

                        builder.append("token=");

                        Map<String, Object> param = new HashMap<>();

                        String mobileAccount = AccountManager.getInstance(activityContext).getMobileAccount();
                        // The timestamp is multiplied by 1000 as a long, so a body value of 12
                        // gives cts "12000". The same mobile and cts strings are signed into the
                        // token and also sent beside it.
                        String timestamp = String.valueOf(response.body().getTimestamp() * 1000L);

                        param.put("mobile", mobileAccount);
                        param.put("cts", timestamp);
                        String token = SignUtil.signParams(param);

                        builder.append(token);
                        builder.append("&mobile=");
                        builder.append(mobileAccount).append("&cts=");
                        builder.append(timestamp);

                        // The request completes asynchronously, so webView is checked before use.
                        if (webView != null) {
                            webView.loadUrl(builder.toString());
                        }
                    }
                }

                // A failed timestamp request loads nothing.
                @Override
                public void onFailure(Call<TimestampInfo> call, Throwable t) {
                }
            });
        } else {
            // Without needSpliceParam, the inherited url is loaded unchanged.
            webView.loadUrl(url);
        }
    }
}
