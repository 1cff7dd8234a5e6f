/*
 * Shows a web page in a CurlWebView and turns certain in-page links into native actions. The
 * source extra picks the loading path. For the work-management source, loadPage first fetches a
 * server timestamp and builds a signed page URL from it and the mobile account; otherwise it loads
 * the url extra directly. The shared webViewClient then intercepts navigation: it starts APK
 * downloads for the m-js-v2 scheme and opens rule-matched or work-management links in new
 * instances of this activity. initData must run before initView, because loading reads url, source
 * and urlRules.
 */
package com.cyralin.eastfirst.business.apprecommend.view.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.apprecommend.model.AppRecommendInfo;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.TimestampInfo;
import com.cyralin.eastfirst.common.domain.model.WorkManagementModel;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.SignUtil;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebViewForAppRecommendActivity extends BaseActivity implements View.OnClickListener {

    private CurlWebView webView;
    private String url;
    private TitleBar titleBar;
    private ProgressBar progressBar;
    /**
     * Prefixes that select links to reopen with user parameters. initData fills them from the
     * h5_url_rule preference or from the bundled resource array.
     */
    private String[] urlRules;
    private LinearLayout failLoadingLayout;
    private String source;
    /**
     * The source intent extra is compared with these two values; any other value, or none, takes
     * the plain url path.
     */
    public static String sourceWorkManagement = "from_work_management";
    public static String sourceGameCenter = "from_game_center";
    private WProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout takes the day or night
        // style.
        if (AppState.isNightMode) {
            this.setTheme(R.style.webViewActivity_night);
        } else {
            this.setTheme(R.style.webViewActivity_day);
        }
        setContentView(R.layout.activity_app_recommend_detail_h5);
        AppUtils.setupStatusBar(this);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        source = intent.getStringExtra("source");
        // The preference holds a JSON string array. An empty value, or one Gson cannot parse,
        // falls back to the bundled h5_url_rule array.
        String h5Rules = NewsPreferences.getString(activityContext, "h5_url_rule", "");
        if (!TextUtils.isEmpty(h5Rules)) {
            try {
                urlRules = new Gson().fromJson(h5Rules, String[].class);
            } catch (JsonSyntaxException e) {
                urlRules = AppUtils.getContext().getResources().getStringArray(R.array.h5_url_rule);
                e.printStackTrace();
            }
        } else {
            urlRules = AppUtils.getContext().getResources().getStringArray(R.array.h5_url_rule);
        }
    }

    private void initView() {
        initTitleBar();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (CurlWebView) findViewById(R.id.curlWebView);
        failLoadingLayout = (LinearLayout) findViewById(R.id.ll_fail_laoding);
        setDefaultSettings();

        failLoadingLayout.setOnClickListener(this);
        loadPage();
    }

    private void loadPage() {
        // Without a network only the failure layout is shown and nothing loads; tapping that
        // layout calls this method again through onClick.
        if (NetworkUtils.isNetworkAvailable(this)) {
            failLoadingLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(source) && sourceWorkManagement.equals(source)) {
                progressDialog = WProgressDialog.createDialog(WebViewForAppRecommendActivity.this);
                progressDialog.show();
                WorkManagementModel model = new WorkManagementModel();
                // The dialog stays up until either callback runs. On failure or a null body
                // nothing is loaded and the page stays blank.
                model.getMallTimeStamp(new Callback<TimestampInfo>() {
                    @Override
                    public void onResponse(Call<TimestampInfo> call, Response<TimestampInfo> response) {
                        progressDialog.dismiss();
                        if (null != response && null != response.body()) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("https://mp.portal.example/h5/articleManagement.html?").append("token=");
                            Map<String, Object> params = new HashMap<>();
                            String phoneNumber = AccountManager.getInstance(activityContext).getMobileAccount();
                            // The server timestamp is multiplied by 1000, so a timestamp of 12
                            // becomes cts "12000". The same cts and mobile values go into both the
                            // signed token and the plain query parameters.
                            String cts = String.valueOf(response.body().getTimestamp() * 1000L);
                            params.put("mobile", phoneNumber);
                            params.put("cts", cts);
                            try {
                                // An exception from signing is only logged, which leaves the page
                                // unloaded.
                                builder.append(SignUtil.signParams(params)).append("&mobile=").append(phoneNumber).append("&cts=").append(cts);
                                webView.loadUrl(builder.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TimestampInfo> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            } else {
                // Every other source, including none, loads the url extra unchanged.
                webView.loadUrl(url);
            }
        } else {
            failLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setDefaultSettings() {
        webView.defaultSettings();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtnText(true);
        titleBar.showBottomDivider(false);
        // The second left button appears only when more than two activities are on the stack.
        if (ActivityStackManager.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
        titleBar.showRightBtn(false);
        titleBar.showRightImgBtn(false);
        titleBar.showTitelText(true);

        // Any non-empty title extra, whatever its text, shows the work_management string, and
        // openInNewPage always sets this extra. Without it a fixed default title is used. The
        // game-center source then clears the title so that onReceivedTitle can fill it from the
        // page.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleBar.setTitelText(getString(R.string.work_management));
        } else {
            titleBar.setTitelText("推荐应用");
        }
        if (sourceGameCenter.equals(source)) {
            titleBar.setTitelText("");
        }


        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                goBackOrExit();
            }
        });
    }


    /**
     * Steps back through web history first and leaves the activity only when there is no history
     * left.
     */
    private void goBackOrExit() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title bar button, consuming the event
        // while web history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows the percentage; at 100 it is hidden and reset to 0 for the
            // next load.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only the game-center source takes the page's own title, and an empty title leaves
            // the current text in place.
            if (sourceGameCenter.equals(source)) {
                if (!TextUtils.isEmpty(title)) {
                    titleBar.setTitelText(title);
                }
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checks run in order: the m-js-v2 scheme, then the URL rule prefixes, then the
            // work-management source. Returning true stops this WebView from loading the link
            // itself.
            if (url.startsWith("m-js-v2://")) {
                // Everything after the scheme prefix is parsed as JSON. A payload of {"id":"7"}
                // gives id "7" and leaves androidUrl null. Parse errors are logged, and the link
                // is still consumed.
                String data = url.substring("m-js-v2://".length());
                try {
                    AppRecommendInfo appDownload = new AppRecommendInfo();
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("id")) {
                        appDownload.setId(jsonObject.getString(("id")));
                    }
                    if (jsonObject.has("android_url")) {
                        appDownload.setAndroidUrl(jsonObject.getString("android_url"));
                    }
                    ApkDownloadManager.downloadWithTags(activityContext, appDownload.getAndroidUrl(),
                            appDownload, source, appDownload.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (isInUrlRules(url)) {
                url = appendUserParams(url);
                openInNewPage(url);
                return true;
            } else if (!TextUtils.isEmpty(source) && sourceWorkManagement.equals(source)) {
                openInNewPage(url);
                return true;
            }
            // Links that match none of the checks fall to the default handling and load in place.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }
    };


    /**
     * The new instance receives only url and title, with no source. It therefore loads its url
     * directly, and its links go only through the scheme and rule checks.
     */
    private void openInNewPage(String url) {
        Intent intent = new Intent(activityContext, WebViewForAppRecommendActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", activityContext.getString(R.string.work_management));
        activityContext.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Returns true when the url starts with any configured rule. A null or empty rule list, or an
     * empty url, never matches.
     */
    private boolean isInUrlRules(String url) {
        if (urlRules == null || urlRules.length == 0 || TextUtils.isEmpty(url)) {
            return false;
        }
        for (String rule : urlRules) {
            if (url.startsWith(rule)) {
                return true;
            }
        }
        return false;
    }

    private String appendUserParams(final String url) {
        StringBuilder builder = new StringBuilder(url);
        // The separator depends on whether a query already exists: "page" becomes
        // "page?loginid=..." while "page?a=1" becomes "page?a=1&loginid=...".
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        // ttloginid and ispush are always sent as the literal text "null".
        String ttLoginId = "null";
        String isPush = "null";
        String loginId = SystemInfoUtils.getUserId();
        String ime = SystemInfoUtils.getDeviceId();
        String ver = SystemInfoUtils.getDeviceToken();
        String appqid = SystemInfoUtils.getSavedQid();
        String apptypeid = SystemInfoUtils.getAppChannelCode();
        String appver = SystemInfoUtils.getAppKey();
        String deviceid = SystemInfoUtils.getDeviceAndroidId();
        String softName = TabDefaults.secondarySubTab;
        String softType = TabDefaults.secondaryTab;

        builder.append("loginid=")
                .append(loginId)
                .append("&ime=")
                .append(ime)
                .append("&ver=")
                .append(ver)
                .append("&appqid=")
                .append(appqid)
                .append("&ttloginid=")
                .append(ttLoginId)
                .append("&apptypeid=")
                .append(apptypeid)
                .append("&appver=")
                .append(appver)
                .append("&deviceid=")
                .append(deviceid)
                .append("&ispush=")
                .append(isPush)
                .append("&softtype=")
                .append(softType)
                .append("&softname=")
                .append(softName);
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fail_laoding:
                loadPage();
                break;
        }
    }

}
