/*
 * Shows an ad or external link in a web view, but first tries to hand the URL to another app
 * through TUnionJumpHelper, and loads the page itself only when that jump fails. onCreate reads
 * the intent: the URL, a source tag, and a one-time extra object pulled from SoftCache. It then
 * builds the title bar and web view and starts the jump, whose callback either finishes the
 * activity or calls loadUrl. Back presses from the key or the title bar go through handleBack,
 * which walks web history before finishing. When another instance finished under three seconds
 * ago, using a timestamp kept in preferences, the finish is delayed behind a dialog.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telnenor.tunion.sdk.jump.TUnionJumpCallback;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.helper.AdWebViewHelper;
import com.cyralin.eastfirst.business.ad.tunion.TUnionJumpHelper;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.SoftCache;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.ShareAdInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.PreloadUtils;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class WebViewActivity extends BaseActivity {

    private CurlWebView webView;//webview，显示网页
    private ProgressBar progressBar;
    private ShareDialog2 shareDialog;//分享dialog
    private String url;//网址
    private ShareAdInfo shareAdInfo;
    private TitleBar titleBar;
    /**
     * Source tag from the intent; only the value from_dsp shows the share button, and it is also
     * passed to the night-mask helper in loadUrl.
     */
    private String from;
    private final static  int FINISH = 1;
    /**
     * Object taken from SoftCache by key; it is used as ShareAdInfo for sharing or as DspAdTag for
     * downloads, and is ignored for any other type.
     */
    private Object extraParam;
    private WProgressDialog loadingDialog;
    /**
     * Set once the delayed finish is scheduled, so further back presses during the two-second wait
     * are ignored instead of queueing more FINISH messages.
     */
    private boolean finishing;

    /**
     * Created while the activity is constructed and bound to that thread's looper; the FINISH
     * message posted by handleBack ends the activity after its delay through finishActivity, which
     * also records the finish time.
     */
    public android.os.Handler handler=new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case FINISH:
                    finishActivity();
                    break;
            }
        }
    };
    /**
     * Result of the app jump started in initWebView: success means another app took the URL, so
     * this screen closes unless it is already finishing; failure falls back to loading the page in
     * this web view.
     */
    private TUnionJumpCallback jumpCallback = new TUnionJumpCallback() {
        @Override
        public void onSuccess(TUnionJumpType jumpType) {
            if (!isFinishing()) {
                finish();
            }
        }

        @Override
        public void onFailure(int errNo, String err) {
            LogUtils.debugWithTag("TUnionSDK", " jump taobao failed(code=" + errNo + ",err=" + err + ")");
            loadUrl(); // 唤端失败，加载H5页面
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.isNightMode){
            setTheme(R.style.webViewActivity_night);
        }else {
            setTheme(R.style.webViewActivity_day);
        }

        setContentView(R.layout.activity_webview);

        // Intent data must be read before initWebView, because the title bar setup checks from and
        // the jump uses url.
        readIntentData();
        initWebView();
    }

    /**
     * 读取IntentData
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            url= intent.getStringExtra("url");//网址
            from = intent.getStringExtra("from");//广告来源
            String extendParamKey = intent.getStringExtra("extendParamKey");
            // The key names an entry in SoftCache, which is removed right after reading so the
            // object is consumed by this screen only once.
            if (!TextUtils.isEmpty(extendParamKey)) {
                extraParam = SoftCache.getInstance(activityContext).get(extendParamKey);
                SoftCache.getInstance(activityContext).remove(extendParamKey);
            }
            // For a ShareAdInfo, subtitle and content both take the news topic, and the image is
            // the first lbimg entry, falling back to the first miniimg entry; when both lists are
            // null or empty the image URL is left as it was.
            if (extraParam != null && extraParam instanceof ShareAdInfo) {//分享的广告信息
                shareAdInfo= (ShareAdInfo) extraParam;
                TopNewsInfo topNewsInfo = shareAdInfo.getInfo();
                if (topNewsInfo != null) {
                    shareAdInfo.setmShareSubTitle(topNewsInfo.getTopic());
                    shareAdInfo.setmShareContent(topNewsInfo.getTopic());
                    List<Image> lbimg=topNewsInfo.getLbimg();
                    List<Image> miniimg=topNewsInfo.getMiniimg();
                    if (lbimg!=null&&lbimg.size()>0){
                        shareAdInfo.setmShareImageUrl(lbimg.get(0).getSrc());
                    }else if (miniimg!=null&&miniimg.size()>0){
                        shareAdInfo.setmShareImageUrl(miniimg.get(0).getSrc());
                    }
                }
            }
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        initTitleBar();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (CurlWebView) findViewById(R.id.curlWebView);
        webView.defaultSettings();

        // These settings come after defaultSettings, so any matching values it set are overridden
        // here.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new DspDownloadListener());

        // Nothing is loaded at this point; the page loads only if jumpCallback reports failure.
        TUnionJumpHelper.jumpToUrl(this, url, jumpCallback); //唤端
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showBottomDivider(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                handleBack();
            }
        });

        // The share button appears only for the from_dsp source; its click handler is attached
        // regardless, but share() does nothing without shareAdInfo.
        if("from_dsp".equals(from)){
            titleBar.showRightImgBtn(true);
        }else{
            titleBar.showRightImgBtn(false);
        }
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                share();
            }
        });
        if (AppState.isNightMode) {
            titleBar.setRightImgBtn(R.drawable.dsp_share_botton_day);
        } else {
            titleBar.setRightImgBtn(R.drawable.dsp_share_botton_day);
        }

    }

    /**
     * 加载URL
     */
    private void loadUrl() {
        // Preload runs even when offline; the actual load converts the URL through
        // UrlUtils.toHttpsUrl, or shows a toast when no network is available, and the night mask
        // is applied in both cases.
        PreloadUtils.preload(this,webView,url);
        if (NetworkUtils.isNetworkAvailable(this)) {
            String s = UrlUtils.toHttpsUrl(url);
            webView.loadUrl(s);
        } else {
            AppUtils.showToast(getResources().getString(
                    R.string.load_network_error_no_refresh));
        }
        AdWebViewHelper.showNightMaskForDsp(this, from);
    }

    /**
     * 分享
     */
    private void share() {
        // Sharing needs the ShareAdInfo taken from the intent extra; without it a tap on the share
        // button does nothing.
        if (shareAdInfo!=null){
            String shareTitle = getResources().getString(R.string.app_name);
            String subTitle = shareAdInfo.getmShareSubTitle();
            String shareContent = getResources().getString(R.string.ad_share_context);
            // The title stays the app name only when the ad_share_context string is empty;
            // otherwise it becomes the subtitle, which may itself be null.
            if (!TextUtils.isEmpty(shareContent)) {
                shareTitle=subTitle;
            }
            DetailStatsReporter detailStatsReporter = new DetailStatsReporter(activityContext);
            String params = detailStatsReporter.buildLoginParams(shareAdInfo.getType());
            String shareUrl = url;
            // Stats parameters are joined with & when the URL already has a query and with ?
            // otherwise, so a?x=1 becomes a?x=1&params while a becomes a?params; an empty URL gets
            // nothing appended.
            if (!TextUtils.isEmpty(shareUrl)) {
                if (shareUrl.contains("?")) {
                    shareUrl += "&" + params;
                } else {
                    shareUrl += "?" + params;
                }
            }
            String detailType = shareAdInfo.getType();
            // A type containing a dot is dropped, so the dialog gets a null news type for it.
            if (!TextUtils.isEmpty(detailType) && detailType.contains(".")) {
                detailType = null;
            }

            // The dialog is configured only on first use; later taps reuse it with the same title,
            // URL and image, and only the source is set again each time.
            if (shareDialog == null) {
                shareDialog = new ShareDialog2(this, "234");
                shareDialog.setTitle(shareTitle);
                shareDialog.setSubTitle(subTitle);
                shareDialog.setContent(shareContent);
                shareDialog.setImageUrl(shareAdInfo.getmShareImageUrl());
                shareDialog.show();
                shareDialog.setUrl(shareUrl);
                shareDialog.setShareType(0);
                shareDialog.setNewsType(detailType);
                shareDialog.setFromUrl(url);
                shareDialog.setCancelable(false);
            } else {
                shareDialog.show();
            }
            shareDialog.setSource("4");
        }
    }

    /**
     * 处理BackKey
     */
    private void handleBack() {
        // Ignored while a delayed finish is pending.
        if (finishing) {
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // Every instance reads and writes this timestamp through preferences, via
            // finishActivity. E.g. a previous finish at 10000 ms and a back press at 11500 ms give
            // 1500 < 3000, so a non-cancelable dialog shows and the finish waits 2000 ms; at 14000
            // ms the gap is 4000 and the activity finishes at once.
            long tempTime = NewsPreferences.getLong(ContextHolder.getInstance().getContext(), "last_ad_webview_finish_time", 0L);
            if (System.currentTimeMillis() - tempTime < 3000) {
                loadingDialog = WProgressDialog.createDialog(WebViewActivity.this);
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(getString(R.string.finishing_activity));
                loadingDialog.show();
                finishing = true;
                handler.sendEmptyMessageDelayed(FINISH, 2000);
            } else {
                finishActivity();
            }
        }
    }

    /**
     *<p>finish</p>
     */
    private void finishActivity(){
        // Records the time before finishing, so the next instance's handleBack can measure the gap
        // since this finish.
        long currentTimeMillis = System.currentTimeMillis();
        NewsPreferences.putLong(activityContext, "last_ad_webview_finish_time", currentTimeMillis);
        finish();
    }

    /**
     * 更新左二按钮状态
     */
    private void updateLeftSecondBtn() {
        // The second left button shows when the page has history or more than two activities are
        // counted by ActivityStack2; e.g. with three open screens it shows even on the first page.
        int openCount = ActivityStack2.getInstance().getActivityCount();
        if ((webView != null && webView.canGoBack()) || openCount > 2) {
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
    }

    private  WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defaults to true, meaning the web view does not load the URL itself; only http and
            // https links take the base class result and load in the page.
            boolean ret = true;

            // The payment scheme is handed to whatever app handles it through an ACTION_VIEW
            // intent.
            if (url.startsWith("weixin://wap/pay?")) {//微信支付
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            } else if (TUnionJumpHelper.handleUrlOverride(WebViewActivity.this, view, url)) {
                // 已由淘宝联盟处理
            } else {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    ret = super.shouldOverrideUrlLoading(view, url);
                } else {
                    // Any other scheme goes to an app through ACTION_VIEW in a new task; if none
                    // accepts it the exception is swallowed, and the URL is still not loaded in
                    // the page.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
            return ret;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // History can change at both page start and page finish, so the button state is
            // refreshed at each point.
            updateLeftSecondBtn();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateLeftSecondBtn();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages never display.
            handler.cancel();
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows the percentage; at 100 it hides and resets to 0, so the next
            // load starts from an empty bar.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The jump helper gets the first chance at each prompt, and prompts it does not handle
            // fall back to the default handling.
            if (TUnionJumpHelper.handleJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back is always consumed and routed through handleBack, so it never reaches the default
        // finish; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
        // A dialog left showing by the delayed-back path is dismissed so it does not outlive the
        // activity.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private class DspDownloadListener implements DownloadListener {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads go to ApkDownloadManager, carrying the extra object only when it is a
            // DspAdTag and null otherwise.
            ApkDownloadManager.download(activityContext, url, (extraParam != null && extraParam instanceof DspAdTag) ? extraParam : null);
        }

    }
    /**
     * 处理activity返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the jump helper whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
        // 通用处理反馈数据。
        TUnionJumpHelper.forwardActivityResult(requestCode, resultCode, data);
    }

    /**
     * 销毁WebView
     */
    public void destroyWebView() {

        try{
            // The reference is cleared after destroy, so the null checks in handleBack and
            // updateLeftSecondBtn skip the destroyed view; any exception is only printed.
            if(webView!=null){
                webView.loadUrl("www.baidu.com");
                webView.destroy();
                webView = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
