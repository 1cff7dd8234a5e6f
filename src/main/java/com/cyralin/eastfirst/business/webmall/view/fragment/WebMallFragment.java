/*
 * Shows the web mall in a WebView that is rebuilt from scratch on each load. startLoad asks
 * MallUrlBuilder for a signed auto-login URL, and MallUrlSubscriber loads it. The WebViewClient
 * intercepts every navigation to handle js-m-action commands, new-window links and APK links. The
 * WebChromeClient judges success from the page title once progress reaches 100. The shared
 * loadSuccess flag, set by these callbacks, drives updateErrorView, which swaps between the
 * content and error layouts. A retry tap, a stale page on resume or certain NotifyHub codes each
 * run destroyWebView, initWebView and startLoad in that order.
 */
package com.cyralin.eastfirst.business.webmall.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.business.webmall.contract.MallContract;
import com.cyralin.eastfirst.business.webmall.url.MallUrlBuilder;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ContextPermission;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.helper.WebJsBridge;
import com.cyralin.eastfirst.utils.helper.WebJsBridge2;
import com.cyralin.eastfirst.utils.thirdplatfom.login.LoginDispatcher;
import com.toutiao.yangtse.R;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class WebMallFragment extends Fragment implements MallContract.View2, Observer {

    /**
     * Page commands arrive as navigations to these js-m-action URLs and are handled in
     * shouldOverrideUrlLoading instead of being loaded.
     */
    private static String BACK_ACTION = "js-m-action://backToLastView";
    private static String GO_TO_VIEW_ACTION = "js-m-action://goToViewWithTag";
    private static String SHARE_ACTION = "js-m-action://shareWithWebdata";
    private static String SET_USER_INFO_ACTION = "js-m-action://setUserInfo";
    private static String SET_CLIENT_INFO_ACTION = "js-m-action://setClientInfo";
    private static String SET_USER_WX_INFO_ACTION = "js-m-action://setUserWxInfo";
    /**
     * A link containing this parameter opens in IntegralActivity instead of this WebView.
     */
    private static String NEW_WEBVIEW_PARAM = "&m_action=newWebViewWithUrl";
    private static String WEBPAGE_NOT_AVAILABLE = "Webpage not available";
    private static String LOGIN_PATH = "autoLogin/login";
    private static String URL_KEY = "url";
    private static String APK_SUFFIX = ".apk";

    /**
     * Function names passed to WebJsBridge2.callJs; SET_USER_WX_INFO_TAG also names the page
     * function that receives login results.
     */
    private static String GO_TO_VIEW_TAG = "goToViewWithTag";
    private static String SHARE_TAG = "shareWithWebdata";
    private static String SET_USER_WX_INFO_TAG = "setUserWxInfo";
    private WebJsBridge2 webHelper;
    private WProgressDialogWithNoBg loadingDialog;
    private Activity activity;
    private View rootView;
    private WebView webView;
    private WebSettings webSettings;
    private LinearLayout contentLayout, errorLayout, loadingLayout;
    private TextView errorText;
    private ImageView errorImage, loadingImage;
    private View nightShade;
    private AnimationDrawable loadingAnimation;
    private WebJsBridge jsBridge;
    /**
     * Written by the URL subscriber, the WebViewClient and the WebChromeClient, then read by
     * updateErrorView to choose between the content and error layouts.
     */
    private boolean loadSuccess;
    private String currentUrl;

    @Override
    public void setPresenter(Object presenter) {
        // Throws ClassCastException unless the object implements MallContract.Presenter.
        bindPresenter((MallContract.Presenter) presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are built, the observer is registered and loading starts only on the first call;
        // later calls reuse rootView, so NotifyHub holds this fragment once until onDestroy
        // removes it.
        if (null == rootView) {
            NotifyHub.getInstance().addObserver(this);
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);
            initViews(rootView);
            startLoad();
            activity = getActivity();
        } else {
            // A reused rootView may still sit in the previous container, and a view that has a
            // parent cannot be added again, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @SuppressLint("InlinedApi")
    public void initViews(View v) {
        nightShade = v.findViewById(R.id.view_night_shade);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_webcontent);
        errorLayout = (LinearLayout) v.findViewById(R.id.layout_loading_error);
        loadingLayout = (LinearLayout) v.findViewById(R.id.layout_loading);

        errorLayout.setOnClickListener(clickListener);
        errorText = (TextView) v.findViewById(R.id.tv_loading_error);
        errorImage = (ImageView) v.findViewById(R.id.iv_loading_error);
        loadingImage = (ImageView) v.findViewById(R.id.iv_loading);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        // initWebView needs contentLayout, and applyNightMode needs nightShade, loadingLayout and
        // errorText, so both run after the lookups.
        initWebView();
        applyNightMode();
    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    public void initWebView() {

        // Without an attached activity no WebView is created, and webView keeps its previous
        // value, which is null on first use and after destroyWebView.
        if (null != getActivity()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webView = new WebView(getActivity());
            // Emptying the container first keeps exactly one WebView in it when the view is
            // rebuilt.
            contentLayout.removeAllViews();
            contentLayout.addView(webView, params);
            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // With no cache, each load fetches the page again.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(false);
            webSettings.setDatabaseEnabled(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setAppCacheEnabled(false);


            // setMixedContentMode exists only from API 21; compatibility mode lets a secure page
            // load some insecure subresources such as images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // Each new WebView gets its own WebJsBridge2, and the touch listener later reads
            // carousel bounds from it.
            webHelper = new WebJsBridge2(getActivity());
            webHelper.addJsInterface(webView);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            webView.setOnTouchListener(touchListener);

        }
    }

    public void applyNightMode() {
        // Reads the global AppState.isNightMode on each call; update calls this again when code 17
        // arrives.
        if (AppState.isNightMode) {
            nightShade.setVisibility(View.VISIBLE);
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_night);
            errorText.setTextColor(AppUtils.getColor2(R.color.color_3));
        } else {
            nightShade.setVisibility(View.GONE);
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_day);
            errorText.setTextColor(AppUtils.getColor2(R.color.color_7));
        }
    }


    @SuppressLint("NewApi")
    public void startLoad() {

        showLoading();
        // A fresh WebJsBridge is made for each load, and it later sends user or client info to the
        // page.
        jsBridge = new WebJsBridge(getActivity());

        // The signed URL arrives later on the main thread through MallUrlSubscriber; the loading
        // layout stays up until an error or a finished page with a title hides it.
        MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.autoLoginUrl, new MallUrlSubscriber());
    }

    class MallUrlSubscriber extends BaseSubscriber<String> {

        @Override
        public boolean interceptNext(String url) {
            return filterUrl(url);
        }

        /**
         * Returns false for every URL, and interceptNext passes that result on.
         */
        public boolean filterUrl(String url) {
            return false;
        }

        @Override
        public void onNext(String url) {

            handleUrl(url);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // A failed URL build shows the network error layout and stops the loading animation,
            // and no page is loaded.
            loadSuccess = false;
            updateErrorView();
            hideLoading();
        }

        public void handleUrl(String url) {

            super.onNext(url);

            // Content is shown before the page arrives; onProgressChanged or onReceivedError may
            // reverse this later.
            loadSuccess = true;
            updateErrorView();
            currentUrl = url;
            // webView is null when initWebView ran without an activity; the URL is then stored in
            // currentUrl but not loaded.
            if (webView != null) {
                webView.loadUrl(currentUrl);
            }
        }
    }


    public void copyToClipboard(Context context, String url) {

        // Copies only on a device whose IMEI AppDebugConfig reports as a debug device, or when
        // ContextPermission.isAllowed returns true; otherwise nothing happens, and clipboard
        // failures are printed and ignored.
        if (AppDebugConfig.isDebugDevice(SystemUtils.getImei(AppState.getContext()))
                || ContextPermission.isAllowed(context, null)) {
            try {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("simple text", url);
                clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        long lastMallUrlTime = NewsPreferences.getLong(AppUtils.getContext(), "lastMallUrl", 0);
        // Rebuilds when more than 30 × 60000 = 1,800,000 ms (30 minutes) have passed since the
        // time stored under lastMallUrl; with no stored value the default 0 always exceeds this.
        if (System.currentTimeMillis() - lastMallUrlTime > 30 * 60000) {
            destroyWebView();
            initWebView();
            startLoad();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // The new-window parameter is tested first, so such a link opens IntegralActivity even
            // when it also ends in .apk.
            if (url.contains(NEW_WEBVIEW_PARAM)) {
                Intent intent = new Intent(AppUtils.getContext(), IntegralActivity.class);
                intent.putExtra(URL_KEY, url);
                startActivity(intent);
            } else if (SET_USER_INFO_ACTION.equals(url)) {
                // setUserInfo and setClientInfo send data only while the current page is on the
                // mall host; otherwise the command is dropped.
                if (isMallPage(view)) {
                    jsBridge.sendUserInfo(webView);
                }
            } else if (SET_CLIENT_INFO_ACTION.equals(url)) {
                if (isMallPage(view)) {
                    jsBridge.sendClientInfo(webView);
                }
            } else if (SET_USER_WX_INFO_ACTION.equals(url)) {
                // Starts login without the host check, and the result reaches the page through
                // LoginCallback.
                startLogin();
            } else if (BACK_ACTION.contains(url)) {
                // the back action is swallowed here
            } else if (GO_TO_VIEW_ACTION.contains(url)) {
                // This branch and the next test the constant's contains(url), so they also match
                // when url is only a part of the action string, and then call the named page
                // function through WebJsBridge2.
                webHelper.callJs(view, GO_TO_VIEW_TAG, true);
            } else if (SHARE_ACTION.contains(url)) {
                webHelper.callJs(view, SHARE_TAG, true);
            } else if (url.endsWith(APK_SUFFIX)) {
                // APK links go to whichever app handles ACTION_VIEW for that URI and are not
                // loaded here.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Returning true for every URL means the WebView never navigates by itself; only the
            // loadUrl above moves it.
            return true;
        }

        // user and client details go only to a page on the mall's own host
        private boolean isMallPage(WebView view) {
            // Hosts are compared case-insensitively, so hosts that differ only in letter case
            // match; a page with no URL yet returns false.
            String pageUrl = view.getUrl();
            return pageUrl != null && Uri.parse(ApiUrls2.autoLoginUrl).getHost().equalsIgnoreCase(Uri.parse(pageUrl).getHost());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any error reported through this callback shows the error layout and stops the
            // loading animation.
            loadSuccess = false;
            updateErrorView();
            hideLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // cancel() rejects the connection for every certificate error, so such a page does not
            // load.
            handler.cancel();
        }
    };


    // keeps touches on the page's carousel inside the web view
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The touch's screen y plus the view's scroll offset is compared with the carousel
            // band shifted down by head.
            float density = activity.getResources().getDisplayMetrics().density;
            float scrollY = v.getScrollY() + event.getRawY();

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    if (webHelper != null) {

                        int statusHeight =  ScreenUtils.getStatusBarHeight(activity);
                        int title = AppUtils.dpToPx(44);
                        // head is the status bar height plus 44 dp converted to pixels.
                        int head = statusHeight + title;

                        // The bounds are in unscaled units and are multiplied by density; for
                        // example, density 2, top 100, bottom 300 and head 150 give the band 350
                        // to 750, so a touch at scrollY 500 asks parents not to intercept.
                        int top = webHelper.getCarouselTop();
                        int bottom = webHelper.getCarouselBottom();

                        // A bottom of 0 or less means no carousel bounds are known, and the
                        // previous intercept request is left as it was.
                        if (bottom > 0) {
                            if (scrollY > (int) (top * density) + head && scrollY < (int) (bottom * density) + head) {
                                webView.requestDisallowInterceptTouchEvent(true);
                            } else {
                                webView.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
            // Returning false lets the WebView handle every touch normally.
            return false;
        }
    };


    public void showLoading() {

        // loadingAnimation is null until initViews runs, so this method and hideLoading do nothing
        // before the views exist.
        if (loadingAnimation == null) {
            return;
        }
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    public void hideLoading() {
        if (loadingAnimation == null) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    public void updateErrorView() {

        if (loadSuccess) {
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            if (webView != null) {
                // On success the page is asked for its carousel position, which supplies the
                // bounds the touch listener reads.
                WebJsBridge2.requestCarouselPosition(webView);
            }

        } else {
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.load_network_error);
            errorText.setText(AppUtils.getString4(R.string.load_network_error));
        }
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the load counts as successful unless the title matches a not-found resource
            // string, equals Webpage not available ignoring case, or contains autoLogin/login.
            if (newProgress == 100) {
                loadSuccess = true;
                String title = view.getTitle();
                // With an empty title, neither the layouts nor the loading animation change here.
                if (!TextUtils.isEmpty(title)) {

                    // getString needs the fragment attached to its activity, so the two resource
                    // titles are compared only while it is attached.
                    if (isAdded() && getActivity() != null) {
                        if (getString(R.string.can_not_find_webview).equals(title) ||
                                getString(R.string.can_not_find_webview02).equals(title)) {
                            loadSuccess = false;
                        }
                    }

                    if (WEBPAGE_NOT_AVAILABLE.equalsIgnoreCase(title) || title.contains(LOGIN_PATH)) {
                        loadSuccess = false;
                    }

                    updateErrorView();

                    hideLoading();
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.layout_loading_error:
                    // Tapping the error layout rebuilds the WebView and requests a newly signed
                    // URL with a fresh timestamp.
                    destroyWebView();
                    initWebView();
                    startLoad();
                    break;
            }
        }
    };

    public void destroyWebView() {

        try {
            // The WebView is taken out of the container before stopLoading and destroy; if webView
            // is already null, stopLoading throws a NullPointerException that the catch prints.
            contentLayout.removeAllViews();


            webView.stopLoading();

            webView.removeAllViews();

            webView.destroy();

            // With the field nulled, later code that checks for null skips the destroyed view.
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The data of every notification is cast to NotifyMsgEntity, so any other type throws
        // ClassCastException.
        NotifyMsgEntity msgEntity = (NotifyMsgEntity) data;

        int code = msgEntity.getCode();
        // Code 17 only restyles the current views, codes 0, 2 and 48 rebuild and reload, and any
        // other code is ignored.
        if (code == 17) {
            applyNightMode();
        } else if (code == 0 || code == 2 || code == 48) {
            destroyWebView();
            initWebView();
            startLoad();
        }
    }

    /**
     * The presenter is not kept; the fragment drives its own loading.
     */
    public void bindPresenter(MallContract.Presenter presenter) {
    }


    private void startLogin() {

        // The dialog is created once and reused; the back key can cancel it but a touch outside
        // cannot, and LoginCallback dismisses it on either outcome.
        if (loadingDialog == null) {
            loadingDialog = WProgressDialogWithNoBg.createDialog(activity);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();

        LoginDispatcher loginDispatcher = new LoginDispatcher();
        loginDispatcher.dispatchLogin(activity, 4, true, new LoginCallback(activity, null));
    }

    class LoginCallback extends NetErrorHandler {

        public LoginCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onObject(Object o) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Only a LoginInfo result is passed to the page; any other object just closes the
            // dialog before the base handler runs.
            if (o != null && o instanceof LoginInfo) {

                LoginInfo loginInfo = (LoginInfo) o;

                String name = loginInfo.getNickname();
                String iconUrl = loginInfo.getFigureurl();
                String uid = loginInfo.getToken().getUid();

                // values are quoted as JS string literals so that quotes in them cannot break the call
                String script = "javascript:" + SET_USER_WX_INFO_TAG + "(" + JSONObject.quote(name) + ","
                        + JSONObject.quote(iconUrl) + "," + JSONObject.quote(uid) + ")";

                // Example: name Ann, icon i and uid 7 give
                // javascript:setUserWxInfo("Ann","i","7"), which may be copied here and is then
                // run in the current page.
                copyToClipboard(activity, script);

                webView.loadUrl(script);
            }

            return super.onObject(o);
        }

        @Override
        public boolean onCode(int code) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Codes 1 and 2 each show a toast from their own string resource; other codes only
            // close the dialog before the base handler runs.
            switch (code) {
                case 1:
                    MToast.showToast(context, AppUtils.getString4(R.string.authorization_to_cancel), 0);
                    break;
                case 2:
                    MToast.showToast(context, AppUtils.getString4(R.string.authorization_to_faile), 0);
                    break;
            }


            return super.onCode(code);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the observer that onCreateView added once.
        NotifyHub.getInstance().deleteObserver(this);
        super.onDestroy();
        if (this.webView != null) {
            try {
                // CookieManager is shared across the process, so this clears cookies for every
                // WebView in the app, and it does so only while this fragment still holds a
                // WebView.
                CookieManager.getInstance().removeAllCookie();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
