/*
 * Shows one search result page inside an in-app WebView, with a loading animation, an error view
 * that retries when tapped, night colouring and sharing. onCreate binds the views, builds and
 * configures the WebView, then reads the Intent extras and loads the target URL. The WebViewClient
 * and WebChromeClient update the shared loadSuccess flag, and at full progress showEmptyState
 * chooses between the page and the error view and injects scripts. The animation drawable is
 * loaded on a worker thread and handed back through the Handler. Pages call back through JsBridge
 * to open another instance of this activity or to open a share panel, and the title, url and
 * extraCode kept here feed that panel and SearchReporter.
 */
package com.cyralin.eastfirst.business.search.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.ImageSaver;
import com.cyralin.eastfirst.business.search.remote.SearchReporter;
import com.cyralin.eastfirst.business.search.view.fragment.WebSearchFragment;
import com.cyralin.eastfirst.business.search.view.widget.SearchDetailTitleView;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.javascript.JavaScriptCallback;
import com.cyralin.eastfirst.utils.javascript.JavaScriptEntity;
import com.cyralin.eastfirst.utils.javascript.JavaScriptHelper;
import com.toutiao.yangtse.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Observable;
import java.util.Observer;

/**
 * Also acts as the click listener for the error layout (retry) and as an Observer whose update can
 * refresh the colours.
 */
public class SearchDetailActivity extends BaseActivity implements View.OnClickListener, Observer {

    /**
     * Search word from the Intent; JsBridge.openWebView forwards it unchanged to any page opened
     * from the current one.
     */
    public String word = "";

    private WebView webView;
    private WebSettings webSettings;
    private JavaScriptHelper jsHelper;

    private AnimationDrawable loadingAnimation;
    private int from, key;
    /**
     * Starts as the app name, then onPageFinished replaces it with each finished page's non-empty
     * title; the share panel uses it.
     */
    private String title;
    /**
     * Starts as the Intent URL and follows the last finished page with a non-empty title, so
     * sharing and reporting use the page currently shown.
     */
    private String url;
    /**
     * The "zilanwei" Intent extra as text; a missing extra gives "0", which is passed to
     * SearchReporter.
     */
    private String extraCode = "0";
    /**
     * Written by both web clients and read by showEmptyState to pick the page or the error view.
     */
    private boolean loadSuccess;

    private SearchDetailTitleView titleView;
    private LinearLayout webContainer;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private TextView errorText;
    private TextView titleText;
    private ImageView errorImage;
    private ImageView loadingImage;
    private View nightShade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        initViews();
        initData();
    }

    /**
     * Views must be bound here before initWebView and updateTheme run, because both read these
     * fields.
     */
    private void initViews() {

        nightShade = findViewById(R.id.view_night_shade);
        webContainer = (LinearLayout) findViewById(R.id.ll_webcontent);
        errorLayout = (LinearLayout) findViewById(R.id.layout_loading_error);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        errorLayout.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.tv_loading_error);
        errorImage = (ImageView) findViewById(R.id.iv_loading_error);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        titleView = (SearchDetailTitleView) findViewById(R.id.rl_titleBarWidget_titleBar);
        titleText = (TextView) findViewById(com.facebook.stetho.R.id.title);

        titleView.setNewsDetailTitleViewListener(titleListener);
        title=getString(R.string.app_name);

        titleText.setText(title);

        initWebView();
        updateTheme();
    }


    /**
     * 初始化WebView
     */
    private void initWebView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(this);
        // Clearing the container first means a retry replaces the old WebView instead of stacking
        // a second one.
        webContainer.removeAllViews();
        webContainer.addView(webView, layoutParams);
        webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // The suffix is appended only when absent, so the agent string never carries it twice.
        if (!userAgent.contains("/mso_sdk")) {
            webSettings.setUserAgentString(userAgent + "/mso_sdk");
        }
        webSettings.setJavaScriptEnabled(true);
        // No cache, so every load and retry fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(false);
        // Registers JsBridge under the name shared with WebSearchFragment, so pages can call
        // setHeight, openWebView and share.
        jsHelper = new JavaScriptHelper(new JsBridge(), WebSearchFragment.JS_INTERFACE_NAME);
        jsHelper.addJavascriptInterface(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setOnLongClickListener(longClickListener);

        // The helper's JavaScript constant is loaded as the first URL; initData then loads the
        // real page into the same view.
        showError2(  JavaScriptEntity.JAVASCRIPT_GET_SEARCH360);

    }

    /**
     * Runs from onCreate and again on retry, so each retry re-reads the same Intent and reloads
     * its URL.
     */
    private void initData() {
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);
        key = intent.getIntExtra("key", 0);
        word = intent.getStringExtra("word");
        String url = intent.getStringExtra("url");
        extraCode = String.valueOf(intent.getIntExtra("zilanwei", 0));
        boolean close = intent.getBooleanExtra("close", false);
        // Set to true for pages opened through JsBridge.openWebView, which shows the title bar's
        // close control.
        if (close) {
            titleView.updateCloseVisibility();
        }
        this.url = url;
        // The loading view is shown before the load starts, so it covers the page until
        // showEmptyState and hideLoading run.
        showLoading();
        showError2(url);
    }

    /**
     * Loads the given URL into the current WebView; does nothing once hideLoading4 has set webView
     * to null.
     */
    private void showError2(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * When AppState.flagM is set, night backgrounds and text colours and the shade view are
     * applied; otherwise the day set is used.
     */
    private void updateTheme() {
        if (AppState.flagM) {
            nightShade.setVisibility(View.VISIBLE);
            loadingLayout.setBackgroundResource(R.color.bg_news_night);
            errorText.setTextColor(AppUtils.getColor2(R.color.color_3));
            errorLayout.setBackgroundResource(R.color.bg_news_night);
            titleText.setTextColor(getResources().getColor(R.color.text_night_color_one));
        } else {
            nightShade.setVisibility(View.GONE);
            loadingLayout.setBackgroundResource(R.color.main_white_day);
            errorText.setTextColor(AppUtils.getColor2(R.color.color_7));
            errorLayout.setBackgroundResource(R.color.main_white_day);
            titleText.setTextColor(getResources().getColor(R.color.font_login_black));
        }
        titleView.applyTheme();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
        // Reporting starts with the current url, which may by now be a page the user navigated to
        // rather than the Intent URL.
        SearchReporter.startReporting(url, null, null, null, extraCode);
        if (webView != null) {
            webView.onResume();
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(),
                0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops what onResume started, so reporting runs only while the activity is in the
        // foreground.
        SearchReporter.stopReporting();
        if (webView != null) {
            webView.onPause();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow links itself instead of handing them to
            // another app.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error marks failure and shows the error view straight away, without waiting
            // for progress to reach 100.
            loadSuccess = false;
            showEmptyState();
            hideLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts that load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Certain error page titles mark the load as failed; title and url are stored only
            // when the title is non-empty.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                if (getString(R.string.can_not_find_webview).equals(title)
                        || getString(R.string.can_not_find_webview02).equals(title)
                        || getString(R.string.can_not_find_network).equals(title)) {
                    loadSuccess = false;
                }
                SearchDetailActivity.this.title = title;
                SearchDetailActivity.this.url = url;
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Forwards progress to the title bar; all the result handling happens only at 100.
            titleView.setProgress(newProgress);
            if (newProgress == 100) {
                // Success is assumed first and reset to false if the title matches one of two
                // error page titles.
                loadSuccess = true;

                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    if (SearchDetailActivity.this != null) {
                        if(getString(R.string.can_not_find_webview).equals(title)
                                || getString(R.string.can_not_find_webview02).equals(title)){
                            loadSuccess = false;
                        }
                    }

                    // Reached only when the title is non-empty; a page finishing with an empty
                    // title leaves the loading view and loadSuccess unchanged.
                    showEmptyState();
                    hideLoading();
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            boolean isJavaScriptMsg;
            if (TextUtils.isEmpty(message)) {
                isJavaScriptMsg = super.onConsoleMessage(consoleMessage);
            } else {
                // 页面通过控制台消息切换是否拦截触摸事件
                if (message.startsWith("$TransitionMode#transition:")) {
                    if ("OK".equals(message.substring("$TransitionMode#transition:".length()))) {
                        if (webView != null) {
                            webView.requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        if (webView != null) {
                            webView.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                isJavaScriptMsg = super.onConsoleMessage(consoleMessage);
            }
            return isJavaScriptMsg;
        }
    };

    /**
     * Only takes effect once the Handler has set loadingAnimation; before that the loading view
     * stays visible.
     */
    public void hideLoading() {
        if (loadingAnimation != null) {
            loadingLayout.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own teardown.
        hideLoading4();
        super.onDestroy();
    }

    /**
     * Created with the activity, so its messages run on the main thread, where the views can be
     * changed.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // what 0 is the only code sent, from showLoading through LoadImageTask.
                case 0:
                    Drawable drawable = (Drawable) msg.obj;
                    loadingImage.setBackgroundDrawable(drawable);
                    // The background is read back as an AnimationDrawable, so the resource must be
                    // an animation list.
                    loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
                    if (loadingAnimation != null) {
                        loadingAnimation.start();
                    }
                    break;
            }
        }
    };

    /**
     * Chooses the page or the error view from loadSuccess, then injects the search script and the
     * touch mode script in either case.
     */
    public void showEmptyState() {
        if (loadSuccess) {
            webContainer.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            if (AppState.flagM) {
                nightShade.setVisibility(View.VISIBLE);
            } else {
                nightShade.setVisibility(View.GONE);
            }
        } else {
            webContainer.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.load_network_error);
            errorText.setText(AppUtils.getString4(R.string.load_network_error));
            nightShade.setVisibility(View.GONE);
        }
        jsHelper.excuteJavaScript(webView, JavaScriptEntity.JAVASCRIPT_GET_SEARCH360);
        try {
            // The asset is read into a buffer sized by available(); a read failure is only logged
            // and the page stays as it is.
            InputStream inputStream = this.getAssets().open("touchmode.js");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String script = new String(buffer, "utf8");
            // The asset code is wrapped in a function that runs at once, so its variables stay
            // local to it.
            jsHelper.excuteJavaScript(webView, "javascript:(function(){" + script + "})();" );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁WebView
     */
    public void hideLoading4() {
        // Detaches, stops and destroys the WebView, then clears the field; on a second call
        // webView is already null and the exception is caught and logged.
        try {
            webContainer.removeAllViews();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_loading_error:
                // Retry: destroy the old view, build and configure a new one, then reload the
                // Intent URL with the loading view.
                hideLoading4();

                initWebView();
                initData();

                break;
        }
    }

    public void showLoading() {
        startLoadingAnimation(0);
    }

    /**
     * what becomes the Message code the Handler switches on; the views are set to the loading
     * state before the drawable exists.
     */
    private void startLoadingAnimation(int what) {
        errorLayout.setVisibility(View.GONE);
        webContainer.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        nightShade.setVisibility(View.GONE);
        int resId = R.drawable.anim_nativeload;
        if (AppState.flagM) {
            resId = R.drawable.anim_nativeload_night;
        }
        // The drawable is loaded off the main thread and then posted to the Handler, which starts
        // the animation.
        new Thread(new LoadImageTask(resId, what)).start();
    }

    @Override
    public void update(Observable observable, Object data) {
        // data is cast to NotifyMsgEntity without a check; only code 17 leads to a colour refresh.
        NotifyMsgEntity n= (NotifyMsgEntity) data;
        if(n.getCode()==17){
            updateTheme();
        }
    }

    class LoadImageTask implements Runnable {

        private int source;
        private int code;

        public LoadImageTask(int source, int code) {
            this.source = source;
            this.code = code;
        }

        @Override
        public void run() {
            Drawable drawable = null;
            // A source of -1 posts a null drawable instead of loading a resource.
            if (source != -1) {
                drawable = getResources().getDrawable(source);
            }
            handler.obtainMessage(code, drawable).sendToTarget();
        }
    }

    /**
     * Methods marked JavascriptInterface are called from page scripts on a WebView thread, not the
     * main thread.
     */
    class JsBridge implements JavaScriptCallback {

        @JavascriptInterface
        public void setHeight(String height) {

        }

        @JavascriptInterface
        public void openWebView(String url) {
            // Opens a new instance of this activity for the URL, keeping the search word and
            // showing the close control.
            Intent intent = new Intent(SearchDetailActivity.this, SearchDetailActivity.class);
            intent.putExtra("from", 0);
            intent.putExtra("key", 0);
            intent.putExtra("word", word);
            intent.putExtra("url", url);
            intent.putExtra("close", true);
            startActivity(intent);
        }

        @JavascriptInterface
        public void share(String title, String content, String url) {
            // Arguments arrive URL-encoded; a null or empty value becomes "" after decodeUrl.
            String title2 = decodeUrl(title);
            String content2 = decodeUrl(content);
            String url2 = decodeUrl(url);
            shareContent(title2, content2, url2);
        }
    }

    private SearchDetailTitleView.TitleBarListener titleListener = new SearchDetailTitleView.TitleBarListener() {
        @Override
        public void onBackClick() {
            // Goes back in the WebView's history while it has any, and leaves the activity only
            // when there is none.
            if (webView.canGoBack()) {
                webView.goBack();
                titleView.setCloseVisible(true);
            } else {
                finish();
            }
        }

        @Override
        public void onConfigClick() {
            shareCurrentPage();
        }
    };

    /**
     * Shares the current page: title and url come from the last finished page, and the url is also
     * used as the summary.
     */
    private void shareCurrentPage() {
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        }
        ShareDialog2 share = new ShareDialog2(this, "112");
        share.setTitleText(title);

        share.setUrl(url);
        share.setSummary(url);

        share.setDescription(getString(R.string.down_dftoutiao));
        share.showPanel();
        share.setShareTitle(title);
        share.setShareMode(0);

        share.setPageUrl(url);
        share.setImageUrl(null);

        share.setSource("Search");
        share.setShareType("4");
    }

    private void shareContent(String title, String content, String url) {
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        }
        ShareDialog2 share = new ShareDialog2(this, "112");
        share.setTitleText(title);
        share.setUrl(url);
        share.setSummary(content);
        share.setDescription(getString(R.string.down_dftoutiao));
        share.showPanel();
        share.setShareTitle(title);
        share.setShareMode(0);
        // The shared link is the one the page passed in, while the page URL stays the activity's
        // current url.
        share.setPageUrl(this.url);
        share.setImageUrl(null);
        share.setSource("Search");
        share.setShareType("4");
    }

    /**
     * Returns "" for null or empty input, and also when decoding throws, so callers never get
     * null.
     */
    private String decodeUrl(String url) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                result = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the title bar back button; otherwise default key
        // handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            titleView.setCloseVisible(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Kept in fields so the dialog's own buttons can dismiss the dialog that is currently showing.
     */
    private Dialog dialog;
    private View dialogView;
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            WebView webView = (WebView) v;
            final WebView.HitTestResult hr = webView.getHitTestResult();
            if (hr != null) {
                int type = hr.getType();
                // An unknown hit type returns false; any other type consumes the long press, but
                // only image types open the dialog.
                if (type != WebView.HitTestResult.UNKNOWN_TYPE) {
                    switch (type) {
                        case WebView.HitTestResult.IMAGE_TYPE:
                        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                            // For these hit types the extra is the image URL that the save button
                            // passes to ImageSaver.
                            final String extra = hr.getExtra();
                            dialog = new Dialog(SearchDetailActivity.this, R.style.WeslyDialog);
                            dialogView = LayoutInflater.from(SearchDetailActivity.this).inflate(R.layout.pupwindow_pictrue_longclick_save, null);
                            dialog.setContentView(dialogView);
                            LinearLayout llBg = (LinearLayout) dialogView.findViewById(R.id.ll_bg);
                            TextView cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
                            TextView save = (TextView) dialogView.findViewById(R.id.tv_pictrue_save);
                            View view_line = dialogView.findViewById(R.id.view_line);
                            if(AppState.flagM){
                                llBg.setBackgroundResource(R.color.news_detail_titlebar_night);
                                view_line.setBackgroundResource(R.color.common_line_night);
                                cancle.setTextColor(AppUtils.getColor2(R.color.common_text_black_night));
                                save.setTextColor(AppUtils.getColor2(R.color.common_text_black_night));
                            }else{
                                llBg.setBackgroundResource(R.color.tab_text_color_selected_day);
                                view_line.setBackgroundResource(R.color.channel_btn_bg_bound);
                                cancle.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day));
                                save.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day));
                            }
                            cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickLogger.reportClick("", "");
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickLogger.reportClick("", "");
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // The dialog is dismissed first, then the image at that URL is
                                    // saved.
                                    new ImageSaver(SearchDetailActivity.this).saveImage(extra);
                                }
                            });
                            Window dialogWindow = dialog.getWindow();
                            dialogWindow.setWindowAnimations(R.style.AnimBottom);
                            dialogWindow.setGravity(Gravity.BOTTOM);
                            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Touching outside the bottom sheet dismisses it, the same as the
                            // cancel button.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void finish() {
        // After finishing, the activity is taken off ActivityStack and the slide transition is
        // applied.
        super.finish();
        ActivityStack.remove(this);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
