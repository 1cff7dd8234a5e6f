package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telnenor.tunion.sdk.jump.TUnionJumpCallback;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.analytics.agent.AnalyticsAgent;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.tunion.TUnionJumpHelper;
import com.cyralin.eastfirst.business.eastlive.pay.WeChatPay;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.business.webmall.url.MallUrlBuilder;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ContextPermission;
import com.cyralin.eastfirst.utils.PreloadUtils;
import com.cyralin.eastfirst.utils.SchemeJumpHelper;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.helper.WebJsBridge;
import com.cyralin.eastfirst.utils.helper.WebJsBridge2;
import com.cyralin.eastfirst.utils.thirdplatfom.login.LoginDispatcher;
import com.toutiao.yangtse.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个用来加载网页
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class IntegralActivity extends BaseActivity {

    // Decoded result URL from the last payment launch that did not auto-close. It is static, so
    // the value outlives this Activity instance.
    public static String wxResultUrl;

    // Exact action links the page asks to open. IntegralWebViewClient compares them with equals or
    // contains before letting the WebView load anything.
    private static String JS_NEW_WEBVIEW_URL = "js-m-action://newWebViewWithUrl";
    private static String JS_BACK_TO_LAST_VIEW = "js-m-action://backToLastView";
    private static String JS_GO_TO_VIEW_WITH_TAG = "js-m-action://goToViewWithTag";
    private static String JS_BACK_TO_NOT_WEBVIEW = "js-m-action://backToNotWebView";
    private static String JS_SHARE_WITH_WEBDATA = "js-m-action://shareWithWebdata";
    private static String JS_SET_USER_WX_INFO = "js-m-action://setUserWxInfo";
    private static String JS_GO_TO_VIEW_INVITATION = "js-m-action://goToViewInvitation";
    private static String JS_GO_TO_VIEW_FEEDBACK = "js-m-action://goToViewFeedBack";
    // Fragments that, when found anywhere in a URL, send it to jsBridge.openIntegral instead of
    // loading it in this WebView.
    private static String PARAM_NEW_WEBVIEW_URL = "&m_action=newWebViewWithUrl";
    private static String PARAM_BACK_TO_LAST_VIEW = "copies/1?&m_action=backToLastView";
    // onPageFinished compares this title without regard to case; a match marks the load as failed.
    private static String PAGE_NOT_AVAILABLE_TITLE = "Webpage not available";
    private static String LOGIN_PATH = "autoLogin/login";
    private static String WEATHER = "weather";
    // Values of the "source" extra, which initViews and the retry listeners use to choose how the
    // page is loaded.
    public static String TYPE_ACTIVITY = "activity";
    public static String TYPE_TASK = "task";
    public static String TYPE_WITHDRAWALS = "Withdrawals";
    public static String TYPE_AGREEMENT = "agreement";
    public static String TYPE_LUCKY_DESPOIL_TREASURE = "Lucky_Despoil_Treasure";
    public static String TYPE_AD_ACTIVITY = "ad_activity";
    public static String TYPE_FROM_INVITE_FRIENDS = "from_invite_friends";
    // 推送打开的活动页(是否带用户信息由rurl区分)、邀请规则页和任务中心红包页的来源
    public static String SOURCE_RURL = TYPE_ACTIVITY;
    public static String SOURCE_ACCOUNT = TYPE_ACTIVITY;
    public static String SOURCE_INVITE_RULE = TYPE_FROM_INVITE_FRIENDS;
    public static String DEFAULT_SOURCE = TYPE_TASK;
    public static String KEY_FORM_CAR_MODELS = "form_car_models";
    private static String APK_SUFFIX = ".apk";
    private static String KEY_TYPE = "type";
    private static String KEY_URL = "url";
    private static String ACTION_NEW_WEBVIEW_URL = "newWebViewWithUrl";
    private static String ACTION_GO_TO_VIEW_WITH_TAG = "goToViewWithTag";
    private static String ACTION_SHARE_WITH_WEBDATA = "shareWithWebdata";
    private static String ACTION_SET_USER_WX_INFO = "setUserWxInfo";
    private static String JS_PAY_URL = "js-m-action://pay";
    // Static, so the setting survives after the Activity that wrote it in handleWxPayResult has
    // finished.
    public static boolean autoClose = false;  //是跳微信支付完成后是否自动关闭webview,true自动关闭，false不会自动关闭
    private static String JS_SET_USER_INFO = "js-m-action://setUserInfo";   //设置用户信息
    private static String JS_SET_CLIENT_INFO = "js-m-action://setClientInfo";   //设置客户端信息
    private static String ACTION_SET_CLIENT_INFO = "setClientInfo";   //设置客户端信息
    private static String ACTION_GO_TO_VIEW_LOGIN = "goToViewLogin";   //去登陆页
    private static String JS_GO_TO_VIEW_LOGIN = "js-m-action://goToViewLogin";   //去登陆页
    private static String ACTION_SHARE_WXHY = "shareWithWebdataToWXHY";   //跳微信好友分享
    private static String JS_SHARE_WXHY = "js-m-action://shareWithWebdataToWXHY";   //跳微信好友分享
    private static String ACTION_SHARE_WXPYQ = "shareWithWebdataToWXPYQ";   //跳微信朋友圈
    private static String JS_SHARE_WXPYQ = "js-m-action://shareWithWebdataToWXPYQ";   //跳微信朋友圈
    private static String ACTION_SHARE_QQ = "shareWithWebdataToQQ";   //跳qq
    private static String JS_SHARE_QQ = "js-m-action://shareWithWebdataToQQ";   //跳qq
    private static String ACTION_SHARE_QQKJ = "shareWithWebdataToQQKJ";   //跳qq空间
    private static String JS_SHARE_QQKJ = "js-m-action://shareWithWebdataToQQKJ";   //跳qq空间
    private static String ACTION_SHARE_SINAWB = "shareWithWebdataToSINAWB";   //跳新浪
    private static String JS_SHARE_SINAWB = "js-m-action://shareWithWebdataToSINAWB";   //跳新浪
    private static String JS_GO_TO_VIEW_HOME = "js-m-action://goToViewHome";   //去首页
    private static String JS_GO_TO_VIEW_WALLET = "js-m-action://goToViewWallet";   //我的钱包
    private static String JS_GO_TO_VIEW_MALL = "js-m-action://goToViewmall";   //赚钱商城页
    private static String JS_GO_TO_VIEW_MISSION = "js-m-action://goToViewmission";   //每日任务页
    private static String JS_CLOSE_WEBVIEW_WITH_TOAST = "js-m-action://closeWebViewWithToast";
    private static String JS_GO_TO_VIEW_BIND_MOBILE = "js-m-action://goToViewBindMobile"; // 去绑定手机页面
    private static String JS_GO_TO_VIEW_WAKEUP_APPRENTICE = "js-m-action://goToViewWakeupApprentice"; // 去觉醒收徒页面

    // url is the raw "url" extra, which getLogExtras uses. currentUrl is its https form from
    // UrlUtils.toHttpsUrl and is replaced whenever a signed URL is loaded.
    private String url, currentUrl;
    private String sourceType;  //来源类型，h5, activity等
    // mallReady turns true only when WithdrawSubscriber succeeds and false on its error;
    // setFailRetryListener uses it to choose between reloading the current page and requesting a
    // new signed URL. mallReloaded, once set by showEmptyState, stays true for the rest of this
    // instance.
    private boolean mallReloaded, mallReady;    //是否自动重载过连接

    private LinearLayout webContainer;
    private View failView;
    private LinearLayout failLoadingView;
    // 主题为黑色时的遮罩
    private View nightShadeView;
    private WebSettings webSettings;
    private WebView webView;
    private String htmlContent;
    // At most one of the two callbacks is pending while the image chooser is open.
    // onActivityResult passes the result to whichever is set and then clears it.
    private ValueCallback<Uri> fileCallbackSingle;
    private ValueCallback<Uri[]> fileCallbackMulti;
    // File the camera apps were told to write to; it is returned when the chooser comes back OK
    // without data.
    private Uri cameraImageUri;
    private WebJsBridge2 jsBridge;
    private WebJsBridge helper2;
    private boolean hasLogin;
    private String loginKey;
    private WProgressDialog loadingDialog;
    private WProgressDialog progressDialog;
    private String returnUrl;
    private TitleBar titleBar;
    private String title = "";
    private String payType;
    // Turns false after the first failed ad jump, so later link clicks no longer try
    // TUnionJumpHelper.openTaobaoUrl.
    private boolean adEnabled2 = true;
    private boolean defaultTitle = false; // 标题是否采用默认方式
    private boolean fromSport;  // 屏幕宽度是否与webview一致

    private boolean needShare = false;
    // Share arguments in the order image, title, content, URL, content; filled in initData and
    // partly refreshed for car-model pages.
    private String[] shareParams = new String[5];
    private String shareContent;
    private String shareTitle;
    private String shareImage;
    private WProgressDialogWithNoBg noBgProgressDialog;
    // True after a successful finish or signed load, false after an error or an error-page title;
    // updateFailView shows the fail view only while it is false.
    private boolean pageLoaded;
    // Bound to the main thread when the Activity is built; AdJumpCallback uses it to delay
    // finish().
    private Handler handler = new Handler();
    private boolean fromCarModels = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView, or the inflated views would keep the
        // default theme.
        if (AppState.nightMode) {
            this.setTheme(R.style.account_parent_night);
        } else {
            this.setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_integral);

        AppUtils.setupStatusBar(this);
        // initData must come first, because initViews reads sourceType, currentUrl, title and the
        // share fields that it fills.
        initData();
        initViews();

    }

    private void initData() {
        // This bridge is replaced by the one initWebView creates, so calls made after initViews go
        // to the instance bound to the current WebView.
        jsBridge = new WebJsBridge2(this);
        helper2 = new WebJsBridge(this);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(KEY_URL);
            htmlContent = intent.getStringExtra("html");
            sourceType = intent.getStringExtra("source");
            returnUrl = intent.getStringExtra("rurl");
            if (intent.hasExtra("title")) title = intent.getStringExtra("title");
            defaultTitle = intent.getBooleanExtra("defaultTitle", false);
            // currentUrl stays null when the extra is missing or empty; initViews then shows the
            // fail view rather than loading.
            if (!TextUtils.isEmpty(url)) currentUrl = UrlUtils.toHttpsUrl(url);
            fromSport = intent.getBooleanExtra("from_sport", false);

            needShare = intent.getBooleanExtra("need_app_share", false);
            shareContent = intent.getStringExtra("app_share_content");
            shareTitle = intent.getStringExtra("app_share_title");
            shareImage = intent.getStringExtra("app_share_img");
            fromCarModels = intent.getBooleanExtra(KEY_FORM_CAR_MODELS, false);
            // The share URL gets the login parameters from DetailStatsReporter: joined with "&"
            // when the URL already has a "?", otherwise with "?". An empty currentUrl is shared
            // without them.
            if (needShare) {
                String sourceWebPage = new DetailStatsReporter(this).buildLoginParams(sourceType);
                String shareUrl = currentUrl;
                if (!TextUtils.isEmpty(shareUrl)) {
                    if (shareUrl.contains("?")) {
                        shareUrl += "&" + sourceWebPage;
                    } else {
                        shareUrl += "?" + sourceWebPage;
                    }
                }
                shareParams[0] = shareImage;
                shareParams[1] = shareTitle;
                shareParams[2] = shareContent;
                shareParams[3] = shareUrl;
                shareParams[4] = shareContent;
            }
        }
        // hasLogin records the login state at start; onActivityResult compares it later to notice
        // a login that happened during this screen.
        AccountManager accountManager = AccountManager.getInstance(activityContext);
        hasLogin = accountManager.isOnLine();
        loginKey = accountManager.getAccid2();
    }

    // 初始化 view

    private void initTitleBar() {
        titleBar = (TitleBar) this.findViewById(R.id.titleBar);
        titleBar.setTitelText(title);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                // The left button behaves like the system back button, including the exit
                // animation and the notify code.
                onBackPressed();
            }
        });

        if (needShare) {
            titleBar.setRightImgBtn(R.drawable.dsp_share_botton_day);
            titleBar.setRightImgBtnVisibility(View.VISIBLE);
            titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
                @Override
                public void onClick() {
                    jsBridge.shareWithParams(shareParams);
                }
            });
        }
        // Activity-sourced pages hide the title and the right button; defaultTitle below can show
        // the title again, and the needShare block further down makes the share button visible
        // again.
        if (TYPE_ACTIVITY.equals(sourceType)) {
            titleBar.showTitelText(false);
            titleBar.setRightImgBtnVisibility(View.INVISIBLE);
        }
        if (defaultTitle) {
            titleBar.showTitelText(true);
        }
        /* 处理二级页面标题*/
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            // The extra left button appears only when more than two activities are on
            // ActivityStack2.
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
        if (needShare) {
            titleBar.setRightImgBtn(R.drawable.dsp_share_botton_day);
            titleBar.setRightImgBtnVisibility(View.VISIBLE);
            // Set after the earlier listener, so this one is the handler that runs. For car-model
            // pages it rebuilds the shared URL from the page now shown, with common parameters,
            // and skips sharing while the WebView has no URL.
            titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
                @Override
                public void onClick() {
                    if (fromCarModels) {
                        String nowUrl = webView.getUrl();
                        if (nowUrl == null) return;
                        String url = jsBridge.appendCommonParams(nowUrl, true);
                        shareParams[3] = url;
                    }
                    jsBridge.shareWithParams(shareParams);
                }
            });
        }
    }

    private void initViews() {
        initTitleBar();

        nightShadeView = this.findViewById(R.id.view_night_shade);
        webContainer = (LinearLayout) findViewById(R.id.ll_webcontent);
        failView = this.findViewById(R.id.ll_fail_laoding);
        failLoadingView = (LinearLayout) this.findViewById(R.id.ll_lucky_fail_loading);
        // The lucky-page fail view only retries the signed lucky URL, and only when the network is
        // up; otherwise it shows a toast.
        failLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isNetworkAvailable(IntegralActivity.this)) {
                    MToast.showToast(AppUtils.getContext(), AppUtils.getString(R.string.netword_image_news), 2000, true);
                } else {
                    loadLuckyPage();
                }
            }
        });

        // Must run after webContainer is assigned above, since initWebView adds the new WebView to
        // it.
        initWebView();
        if (AppState.nightMode) {
            nightShadeView.setVisibility(View.VISIBLE);
        } else {
            nightShadeView.setVisibility(View.GONE);
        }
        /*  判断加载那种页面  */

        boolean isAdUrl = false;

        // Activity and ad-activity sources need a signed auto-login URL first; the lucky source
        // uses the login URL; every other source loads currentUrl directly.
        if (TYPE_ACTIVITY.equals(sourceType)) {
            loadActivityPage();
        } else if (TYPE_AD_ACTIVITY.equals(sourceType)) {
            loadActivityPage();
        } else if (TYPE_LUCKY_DESPOIL_TREASURE.equals(sourceType)) {
            loadLuckyPage();
        } else {
            if(TextUtils.isEmpty(currentUrl)){
                updateFailView(webView);
            }else {

            /* 如果走广告跳转成功，则销毁 IntegralActivity */
                isAdUrl = TUnionJumpHelper.openTaobaoUrl(IntegralActivity.this, currentUrl, new AdJumpCallback(currentUrl)) == 0;

                // openTaobaoUrl returning 0 means the ad jump handled the URL. In that case
                // nothing is loaded, and AdJumpCallback finishes the Activity one second after a
                // successful jump.
                if(!isAdUrl) {
                    PreloadUtils.preload(this, webView, currentUrl);
                    if (!TextUtils.isEmpty(htmlContent)) {
                        // Inline HTML takes priority over the URL when both extras are present.
                        webView.loadDataWithBaseURL("af", htmlContent, "text/html", "utf-8", "");
                    } else {
                        webView.loadUrl(currentUrl);
                    }

                /* 邀请好友页面不显示加载框 */
                    if (!TYPE_FROM_INVITE_FRIENDS.equals(sourceType)) {
                        loadingDialog = WProgressDialog.createDialog(this);
                        loadingDialog.show();
                    }
                    // For directly loaded pages, a click on the fail view rebuilds the WebView
                    // through showEmptyState.
                    failView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showEmptyState();
                        }
                    });
                }
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    private void initWebView() {
        // Each call builds a fresh WebView and clears the container, so callers that rebuild must
        // release the old one first, as reloadMall and showEmptyState do.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(this);
        webContainer.removeAllViews();
        webContainer.addView(webView, params);

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network, and DOM storage and database storage are
        // turned off.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //关闭 dom 存储与文件访问功能
        webSettings.setAllowFileAccess(false);
        // Wide viewport is enabled only for sport pages, so those pages lay out against their own
        // viewport width.
        webSettings.setAppCacheEnabled(false);
        webSettings.setUseWideViewPort(fromSport);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets https pages load some http sub-resources, on API 21 and above where the setting
            // exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A new bridge is bound to each new WebView, because the old one was tied to the destroyed
        // view.
        jsBridge = new WebJsBridge2(this);
        jsBridge.addJsInterface(webView);
        webView.setWebViewClient(new IntegralWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    // Used by onResume when the signed page is older than 30 minutes. It hides the fail view,
    // rebuilds the WebView and asks for a new auto-login URL, which WithdrawSubscriber then loads.
    private void reloadMall() {
        loadingDialog = WProgressDialog.createDialog(this);
        loadingDialog.show();
        failView.setVisibility(View.GONE);
        releaseWebView();
        initWebView();
        // The signed URL arrives asynchronously; until WithdrawSubscriber runs, the new WebView
        // stays empty behind the loading dialog.
        MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.autoLoginUrl, new WithdrawSubscriber());
    }

    private void loadLuckyPage() {
        loadingDialog = WProgressDialog.createDialog(this);
        loadingDialog.show();
        // MallUrlSubscriber appends the filter and return parameters before loading; on error it
        // shows failLoadingView instead of failView.
        MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.loginUrl, new MallUrlSubscriber());
    }

    private void loadActivityPage() {
        // The retry listener is installed before the request, so the fail view that
        // WithdrawSubscriber.onError shows can already retry.
        setFailRetryListener();
        loadingDialog = WProgressDialog.createDialog(this);
        loadingDialog.show();
        MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.autoLoginUrl, new WithdrawSubscriber());
    }

    // Called after a login made during this screen. ReloadSubscriber sets the return parameter to
    // the page now shown, so the user ends up back on it after the signed login.
    private void loadRefreshPage() {
        loadingDialog = WProgressDialog.createDialog(this);
        loadingDialog.show();
        MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.autoLoginUrl, new ReloadSubscriber());
    }

    /* 设置点击事件 */
    private void setFailRetryListener() {
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a signed URL has loaded, a retry rebuilds the WebView; before that, it
                // requests the signed URL again for activity sources, and other sources do
                // nothing.
                if (mallReady) {
                    showEmptyState();
                } else {
                    if (!DeviceUtils.isNetworkAvailable(IntegralActivity.this)) {
                        MToast.showToast(AppUtils.getContext(), AppUtils.getString(R.string.netword_image_news), 2000, true);
                    } else {
                        /* 如果是活动配置来的 */
                        if (TYPE_ACTIVITY.equals(sourceType)) {
                            loadActivityPage();
                        }
                        /* 如果是广告活动 */
                        else if (TYPE_AD_ACTIVITY.equals(sourceType)) {
                            loadActivityPage();
                        }
                    }
                }
            }
        });

    }

    public void copyToClipboard(Context mContext, String mURL) {
        // Runs only for a test device, by IMEI, or when ContextPermission grants the check. Below
        // API 11 nothing is copied, and exceptions are printed and swallowed.
        if (AppDebugConfig.isTestDevice(SystemUtils.getImei(AppState.getContext())) || ContextPermission.hasPermission(mContext, null))
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    ClipboardManager clipboard = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("simple text", mURL);
                    clipboard.setPrimaryClip(clip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onBackPressed() {
        // Code 14 is posted before finishing, so listeners hear of the close before the Activity
        // goes away.
        NotifyHub.getInstance().postCode(14);
        finish();
        // The slide animation is applied right after finish(). super.onBackPressed() then runs on
        // an Activity that is already finishing.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    // The argument is unused; visibility follows pageLoaded alone.
    public void updateFailView(WebView mallWebView) {
        if(pageLoaded){
            failView.setVisibility(View.GONE);
        }else{
            failView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isExternalUrl(String url) {
        // Matches a fixed set of article, video, picture and model-list or model-detail paths on
        // one host, over either http or https. Matching links are reloaded with common parameters
        // added.
        return url.startsWith("https" + "://mini.eastday.com/mobile/") || url.startsWith("https" + "://mini.eastday.com/video/")
                || url.startsWith("https" + "://mini.eastday.com/pictures/") || url.startsWith("https" + "://mini.eastday.com/toutiaoh5/model_list.html")
                || url.startsWith("https" + "://mini.eastday.com/toutiaoh5/model_detail.html") || url.startsWith("http" + "://mini.eastday.com/mobile/")
                || url.startsWith("http" + "://mini.eastday.com/video/") || url.startsWith("http" + "://mini.eastday.com/pictures/")
                || url.startsWith("http" + "://mini.eastday.com/toutiaoh5/model_list.html") || url.startsWith("http" + "://mini.eastday.com/toutiaoh5/model_detail.html");
    }

    private void releaseWebView() {
        // Order matters: the view leaves its parent and stops loading before destroy(). webView is
        // then null, so later callers must check it or call initWebView.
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

    /**
     * 无网络或者网络不可用时，点击刷新的动作
     * 1.如果无网络，显式提示
     * 2.如果有网络，则加载 url.
     */
    public void showEmptyState() {
        if (DeviceUtils.isNetworkAvailable(this)) {
            // Signed auto-login or activity pages cannot simply be reloaded, so a new signed URL
            // is requested. Setting mallReloaded also skips the plain reload below, now and on
            // every later call.
            if(!TextUtils.isEmpty(currentUrl) && (currentUrl.startsWith(ApiUrls2.autoLoginUrl) || currentUrl.startsWith(ApiUrls2.activityUrl))) {
                mallReloaded = true;
                loadingDialog = WProgressDialog.createDialog(this);
                loadingDialog.show();
                failView.setVisibility(View.GONE);
                releaseWebView();
                initWebView();
                MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.autoLoginUrl, new WithdrawSubscriber());
            }
            // Plain pages are rebuilt and reloaded. pageLoaded is set at once, so updateFailView
            // keeps the fail view hidden unless a later error or error-page title clears it again.
            if (webView != null && !mallReloaded) {
                loadingDialog = WProgressDialog.createDialog(this);
                loadingDialog.show();
                failView.setVisibility(View.GONE);
                releaseWebView();
                initWebView();
                if (!TextUtils.isEmpty(htmlContent)) {
                    webView.loadDataWithBaseURL("af", htmlContent, "text/html", "utf-8", "");
                } else {
                    webView.loadUrl(currentUrl);
                }
                pageLoaded = true;
            }
        } else {
            MToast.showToast(AppUtils.getContext(), AppUtils.getString(R.string.netword_image_news), 2000, true);
        }
    }

    /* 5.0 及以上的文件上传方式，选择图片 */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void deliverFileChooserResult(int requestCode, int resultCode,
                                          Intent result) {
        // Request code 1 is the one launchImageChooser uses.
        if (requestCode == 1) {
            if (null == fileCallbackMulti) return;

            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (null == result) {
                    // No data means the camera app answered; it wrote to cameraImageUri, which was
                    // passed as EXTRA_OUTPUT.
                    results = new Uri[]{cameraImageUri};
                } else {
                    String dataString = result.getDataString();
                    ClipData clipData = result.getClipData();
                    results = null;
                    if (null != clipData) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When the result has a single data string, it replaces any list built from
                    // ClipData, so the result has one element.
                    if (null != dataString)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            if (null != results) {
                fileCallbackMulti.onReceiveValue(results);
                fileCallbackMulti = null;
            } else {
                // The callback is always answered, with null on cancel, so the page's file input
                // is released; the field is cleared so a stale callback is never used twice.
                fileCallbackMulti.onReceiveValue(null);
                fileCallbackMulti = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is offered to TUnionJumpHelper first, whatever the request code.
        TUnionJumpHelper.forwardActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            // Returns early when no chooser is pending, for example after the Activity was
            // rebuilt.
            if (fileCallbackSingle == null && fileCallbackMulti == null) {
                return;
            }
            Uri imageUri = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // The multi-file callback from API 21 and above takes priority over the single-file
            // one.
            if (fileCallbackMulti != null) {
                deliverFileChooserResult(requestCode, resultCode, intent);
            } else if (fileCallbackSingle != null) {
                Log.e("result", "" + imageUri);
                if (imageUri == null) {
                    // On OK without data the camera file is returned; on cancel, null.
                    fileCallbackSingle.onReceiveValue(resultCode == RESULT_OK ? cameraImageUri : null);
                    fileCallbackSingle = null;
                    Log.e("imageUri", "" + cameraImageUri);
                    return;
                }
                fileCallbackSingle.onReceiveValue(imageUri);
                fileCallbackSingle = null;
            }
        } else if (requestCode == 2) {
            AccountManager accountManager = AccountManager.getInstance(activityContext);
            // Request code 2 reloads only if the user logged in since initData, meaning offline at
            // start and online now.
            if (accountManager.isOnLine() && !hasLogin) {
                loadRefreshPage();
            }
        }
    }

    @SuppressLint("NewApi")
    private void launchImageChooser() {
        // The camera output goes to an "east" folder under the public Pictures directory, in a
        // file named IMG_ plus the current milliseconds, so each launch gets a new target.
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath()
                + File.separator + "east");
        if (!cameraDataDir.exists()) {
            cameraDataDir.mkdirs();
        }
        cameraImageUri = Uri.fromFile(new File(cameraDataDir.getAbsolutePath()
                + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
        List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each camera app gets its own explicit capture intent that writes to cameraImageUri, so
        // the chooser lists them beside the gallery.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(i);
        }
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        startActivityForResult(chooserIntent, 1);
    }

    private void handleWxPayResult(Uri uri) {
        String partnerid = uri.getQueryParameter("partnerid");
        String prepayid = uri.getQueryParameter("prepayid");
        String noncestr = uri.getQueryParameter("noncestr");
        String timestamp = uri.getQueryParameter("timestamp");
        String sign = uri.getQueryParameter("sign");
        String autoclose = uri.getQueryParameter("autoclose");
        uri.getQueryParameter("orderno");
        String wx_result_url = uri.getQueryParameter("wx_result_url");
        // The payment request is built from the query parameters of the pay link. Only when the
        // request is sent is either autoClose or wxResultUrl updated.
        boolean result = new WeChatPay().sendPayRequest(partnerid, prepayid, noncestr, timestamp, sign);
        if (result) {
            // With autoclose "1" the Activity finishes after 3000 ms. Otherwise the Base64 return
            // URL from wx_result_url is decoded and stored in wxResultUrl.
            if ("1".equals(autoclose)) {
                autoClose = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntegralActivity.this.finish();
                    }
                }, 3000);
            } else {
                autoClose = false;
                byte[] bytes = Base64.decode(wx_result_url, Base64.DEFAULT);
                wxResultUrl = new String(bytes);
            }
        } else {
            MToast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.wake_wx_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void loginWithQq() {
        // The dialog is created once and reused on later calls; it can be cancelled with back but
        // not by touching outside it.
        if (noBgProgressDialog == null) {
            noBgProgressDialog = WProgressDialogWithNoBg.createDialog(this);
            noBgProgressDialog.setCancelable(true);
            noBgProgressDialog.setCanceledOnTouchOutside(false);
        }
        noBgProgressDialog.show();

        // Login type 4; LoginCallback closes the dialog and passes the profile to the page.
        new LoginDispatcher().dispatchLogin(this, 4, true, new LoginCallback(this, null));
    }

    // 转义拼入 js 字符串的内容
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled. Example: it's becomes it\'s, safe inside the single-quoted JS call in
        // LoginCallback.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        AppState.currentActivity = this;
        AnalyticsAgent.onResume(this);
        // Asks the page to refresh itself each time the screen comes back to the foreground.
        if (jsBridge != null) jsBridge.callJs(webView, "ajaxRefreshByMobile", false);
        long lastLoadTime = NewsPreferences.getLong(getApplicationContext(), "lastMallUrl", 0L);
        // 1800000 ms is 30 minutes. Example: a signed auto-login page loaded 31 minutes ago is
        // signed and loaded again; other URLs are never reloaded here.
        if(System.currentTimeMillis() - lastLoadTime > 1800000L && currentUrl != null && currentUrl.contains(ApiUrls2.autoLoginUrl)) {
            reloadMall();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the dialogs are dismissed and before super.onDestroy().
        releaseWebView();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getLogExtras() {
        // The raw intent URL followed by five "@#null" fields.
        return url + "@#null@#null@#null@#null@#null";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView history and closes the screen only when there is none.
            goBackOrFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // 如果有上个网页，则返回上个页面；否则关闭该页面
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // TUnionJumpHelper may consume JS prompts; all others get the default prompt handling.
            if (TUnionJumpHelper.handleJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true takes charge of the callback; it must later be answered in
            // deliverFileChooserResult.
            fileCallbackMulti = filePathCallback;
            launchImageChooser();
            return true;
        }

        /**
         * These openFileChooser overloads are not overrides; they only store the single-file
         * callback and open the same chooser.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            fileCallbackSingle = uploadFile;
            launchImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            fileCallbackSingle = uploadFile;
            launchImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile,
                                    String acceptType, String capture) {
            fileCallbackSingle = uploadFile;
            launchImageChooser();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles replace the bar text only when they are not the default or error-page
            // titles, contain no ".", and defaultTitle is off. Accepted titles are cut to a limit
            // of 6 by StringUtils.ellipsize.
            if (title != null &&
                    !getString(R.string.integral).equals(title) &&
                    !getString(R.string.can_not_find_webview).equals(title) &&
                    !getString(R.string.can_not_find_webview02).equals(title) &&
                    !title.contains(".") && !defaultTitle) {
                title = StringUtils.ellipsize(title, 6);
                titleBar.setTitelText(title);
                // For car-model pages the shortened title becomes the share title.
                if (fromCarModels) shareParams[1] = title;
            }
        }
    }

    private class IntegralWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String targetUrl = url;
            //拦截支付的点击
            if (url.contains(JS_PAY_URL)) {
                // Pay links are read from the "type" parameter. The "weixin" type is fully handled
                // here. The "zhifubao" type swaps in the Base64-decoded "url" parameter as the
                // target and sets payType for SchemeJumpHelper.
                Uri uri = Uri.parse(url);
                String pytype = uri.getQueryParameter("type");
                if ("weixin".equals(pytype)) {
                    handleWxPayResult(uri);
                    return true;
                } else if ("zhifubao".equals(pytype)) {//支付宝返回的是 base64 编码的 url
                    payType = "type_dfd";
                    String uriStr = uri.getQueryParameter("url");
                    byte[] decode = Base64.decode(uriStr, Base64.DEFAULT);
                    targetUrl = new String(decode);
                }
            }
            // SchemeJumpHelper gets the first chance, with the decoded target for pay links and
            // the original URL for everything else.
            if (new SchemeJumpHelper(IntegralActivity.this).handleUrl(view, targetUrl, payType)) {
                return true;
            }
            // A pay link it did not handle loads the decoded target in this WebView, and the
            // checks below still run on the original link.
            if (url.contains(JS_PAY_URL)) view.loadUrl(targetUrl);
            // 如果走广告跳转成功，则销毁 IntegralActivity
            if (adEnabled2 && TUnionJumpHelper.openTaobaoUrl(IntegralActivity.this, url, new AdJumpCallback(url)) == 0)
                return true;
            // The tests below run in order and the first match wins. Several use
            // constant.contains(url), which also matches a URL that is only a piece of the
            // constant, so their order affects which action runs.
            if (TUnionJumpHelper.handleUrlOverride(IntegralActivity.this, view, url)) {
                return true;
            } else if (url.contains(PARAM_NEW_WEBVIEW_URL) || url.contains(PARAM_BACK_TO_LAST_VIEW)) {
                jsBridge.openIntegral(url);
                return true;
            } else if (JS_NEW_WEBVIEW_URL.equals(url)) {
                jsBridge.callJs(view, ACTION_NEW_WEBVIEW_URL, true);
                return true;
            } else if (JS_SET_USER_INFO.equals(url)) { //设置用户信息
                jsBridge.injectUserInfo(webView);
                return true;
            } else if (JS_SET_CLIENT_INFO.equals(url)) { //设置客户端信息
                jsBridge.injectClientInfo(webView);
                return true;
            } else if (JS_GO_TO_VIEW_INVITATION.equals(url)) { //邀请好友
                jsBridge.openInviteFriend();
                return true;
            } else if (JS_BACK_TO_LAST_VIEW.contains(url)) {
                // Reached for the exact back action or any fragment of it, and closes the screen
                // through onBackPressed.
                onBackPressed();
                return true;
            } else if (JS_GO_TO_VIEW_WITH_TAG.contains(url)) {
                jsBridge.callJs(view, ACTION_GO_TO_VIEW_WITH_TAG, true);
                return true;
            } else if (JS_BACK_TO_NOT_WEBVIEW.contains(url)) {
                jsBridge.openMyTab();
                return true;
            } else if (JS_SHARE_WITH_WEBDATA.contains(url)) {
                jsBridge.callJs(view, ACTION_SHARE_WITH_WEBDATA, true);
                return true;
            } else if (JS_SET_USER_WX_INFO.equals(url)) {
                loginWithQq();
                return true;
            } else if (url.endsWith(APK_SUFFIX)) {
                jsBridge.openInBrowser(url);
                return true;
            } else if (JS_GO_TO_VIEW_FEEDBACK.equals(url)) {
                jsBridge.openFeedback();
                return true;
            } else if (JS_GO_TO_VIEW_LOGIN.contains(url)) { //去登陆页
                // Opens login only when offline; when already logged in, the link is still
                // consumed and nothing happens.
                AccountManager accountManager = AccountManager.getInstance(activityContext);
                if (!accountManager.isOnLine()) {
                    jsBridge.openLogin();
                }
                return true;
            } else if (JS_SHARE_WXHY.contains(url)) { //跳微信好友分享页
                jsBridge.callJs(view, ACTION_SHARE_WXHY, true);
                return true;
            } else if (JS_SHARE_WXPYQ.contains(url)) { //跳微信朋友圈分享页
                jsBridge.callJs(view, ACTION_SHARE_WXPYQ, true);
                return true;
            } else if (JS_SHARE_QQ.contains(url)) { //QQ
                jsBridge.callJs(view, ACTION_SHARE_QQ, true);
                return true;
            } else if(JS_SHARE_QQKJ.contains(url)){ //QQ空间
                jsBridge.callJs(view, ACTION_SHARE_QQKJ, true);
                return true;
            } else if (JS_SHARE_SINAWB.contains(url)) { //新浪
                jsBridge.callJs(view, ACTION_SHARE_SINAWB, true);
                return true;
            } else if (JS_GO_TO_VIEW_HOME.contains(url)) { //跳去首页
                jsBridge.openHomeTab();
                return true;
            } else if (JS_GO_TO_VIEW_WALLET.contains(url)) { //跳我的钱包
                jsBridge.openMineBonus();
                return true;
            } else if (JS_GO_TO_VIEW_MALL.contains(url)) { //赚钱商城页
                jsBridge.openFound();
                return true;
            } else if (JS_GO_TO_VIEW_MISSION.contains(url)) { //每日任务页
                jsBridge.openTaskCenter();
                return true;
            } else if (JS_CLOSE_WEBVIEW_WITH_TOAST.equals(url)) {
                // RESULT_OK lets the caller know the page asked to close.
                setResult(RESULT_OK);
                finish();
                return true;
            } else if (isExternalUrl(url)) {    //自动补全参数并跳向相应地址
                // The page is loaded again with the common parameters added by
                // jsBridge.appendCommonParams.
                String mallUrl = jsBridge.appendCommonParams(url, false);
                view.loadUrl(mallUrl);
                return true;
            } else if (JS_GO_TO_VIEW_BIND_MOBILE.equals(url)) {
                jsBridge.openShareOrLogin();
                return true;
            } else if (JS_GO_TO_VIEW_WAKEUP_APPRENTICE.equals(url)) {
                jsBridge.openWakable();
                return true;
            }
            // Plain web links not matched above load normally in this WebView.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // Otherwise allow the OS to handle it
            else if (!url.startsWith("http:") && !url.startsWith("https:")) {
                // Other schemes go to any app that handles ACTION_VIEW. If none is found, the link
                // is still consumed so the WebView does not try to load it.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    // Launch another Activity that handles
                    // URLs
                    return true;
                } catch (Exception e) {
                    // 没有可处理该链接的应用时忽略
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Marked loaded first, then cleared when the title matches a known error page or
            // contains the login path, so the fail view appears for those pages too.
            pageLoaded = true;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                if (getString(R.string.can_not_find_webview).equals(title) ||
                        getString(R.string.can_not_find_webview02).equals(title) ||
                        getString(R.string.can_not_find_network).equals(title) ||
                        PAGE_NOT_AVAILABLE_TITLE.equalsIgnoreCase(title) ||
                        title.contains(LOGIN_PATH)) {
                    pageLoaded = false;
                }
                // With an empty title the fail view is left as it was.
                updateFailView(view);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            // The WebView is shown 500 ms after each page starts; the check covers a view released
            // in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) webView.setVisibility(View.VISIBLE);
                }
            }, 500);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors always show the fail view, since pageLoaded is now false.
            pageLoaded = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            updateFailView(view);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with certificate errors are never loaded; the load is cancelled.
            handler.cancel();
        }
    }

    // Handles the signed login URL for the lucky page: adds the filter and return parameters and
    // loads it, or shows failLoadingView on error.
    class MallUrlSubscriber extends BaseSubscriber {

        @Override
        public boolean intercept(Object obj) {
            String url = (String) obj;
            return shouldIntercept(url);
        }

        @Override
        public void onNext(Object obj) {
            String url = (String) obj;
            onMallLoaded(url);
        }

        public boolean shouldIntercept(String url) {
            // Always false, so intercept never stops the URL.
            return false;
        }

        public void onMallLoaded(String url) {
            super.onNext(url);
            // If the WebView was released before the URL arrived, it is not loaded and the loading
            // dialog stays open.
            if (webView != null) {
                pageLoaded = true;
                failLoadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                currentUrl = url;

                String mallQid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
                // A qid longer than 6 characters loses its last 6. Example: 10 characters leaves
                // the first 4; a qid of 6 or fewer stays as it is, and a missing one goes in as
                // null.
                if (!TextUtils.isEmpty(mallQid) && mallQid.length() > 6) {
                    mallQid = mallQid.substring(0, mallQid.length() - 6);
                }
                String params = "os=Android&ver=" + SystemInfoUtils.getDeviceToken() + "&qid=" + mallQid;
                // The parameters are Base64-encoded without line breaks and then URL-encoded, so
                // they fit in one query value.
                String base64MallUrl = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
                // The timestamp drives the 30-minute re-sign check in onResume.
                NewsPreferences.putLong3(activityContext, "lastMallUrl", System.currentTimeMillis());
                copyToClipboard(activityContext, currentUrl);
                // The extra parameters start with "&", so the signed URL is expected to carry a
                // query already.
                currentUrl += "&filter=" + Uri.encode(base64MallUrl) + "&rurl=" + ApiUrls2.duobaoUrl;
                webView.loadUrl(currentUrl);
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            pageLoaded = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            failLoadingView.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    // Handles the signed auto-login URL for activity pages and for refreshes: adds the return
    // parameter and loads it, or shows failView with retry on error.
    class WithdrawSubscriber extends BaseSubscriber {

        @Override
        public boolean intercept(Object obj) {
            String url = (String) obj;
            return shouldIntercept(url);
        }

        @Override
        public void onNext(Object obj) {
            String url = (String) obj;
            onWithdrawLoaded(url);
        }

        public boolean shouldIntercept(String url) {
            // Records the raw signed URL before onNext, so currentUrl is set even if loading never
            // follows.
            currentUrl = url;
            return false;
        }

        public void onWithdrawLoaded(String url) {
            super.onNext(url);
            mallReady = true;
            failView.setVisibility(View.GONE);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // The Withdrawals source always returns to the withdraw index; every other source uses
            // the "rurl" extra.
            if (!TYPE_WITHDRAWALS.equals(sourceType)) {
                currentUrl = url + "&rurl=" + returnUrl;
            } else {
                currentUrl = url + "&rurl=" + "/withdraw/index";
            }
            // Loading is skipped if the WebView was released, but the timestamp is still
            // refreshed.
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(currentUrl);
            }
            NewsPreferences.putLong3(IntegralActivity.this, "lastMallUrl", System.currentTimeMillis());
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            mallReady = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            failView.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    // Used after a login during this screen, so the page reloads through a new signed URL and
    // returns to where the user was. Errors are ignored.
    class ReloadSubscriber extends BaseSubscriber {

        @Override
        public boolean intercept(Object obj) {
            String url = (String) obj;
            return shouldIntercept(url);
        }

        @Override
        public void onNext(Object obj) {
            String url = (String) obj;
            onReloaded(url);
        }

        public boolean shouldIntercept(String url) {
            currentUrl = url;
            return false;
        }

        public void onReloaded(String url) {
            super.onNext(url);
            failView.setVisibility(View.GONE);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                // getUrl() is read before the new load, so the return target is the page shown
                // before the login.
                currentUrl = url + "&rurl=" + webView.getUrl();
                webView.loadUrl(currentUrl);
            }
            NewsPreferences.putLong3(IntegralActivity.this, "lastMallUrl", System.currentTimeMillis());
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }
    }


    // Takes the result of the login started by loginWithQq and passes the profile back to the
    // page.
    class LoginCallback extends NetErrorHandler {

        public LoginCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onObject(Object response) {
            if (noBgProgressDialog != null) {
                noBgProgressDialog.dismiss();
            }
            // Only LoginInfo responses reach the page; anything else just goes on to
            // super.onObject.
            if (response != null && response instanceof LoginInfo) {
                LoginInfo info = (LoginInfo) response;
                String name = info.getNickname();   //用户昵称
                String iconUrl = info.getFigureurl(); //用户头像
                String qquid = info.getToken().getUid();    //用户qquid
                // to html
                String ext = "javascript:" + ACTION_SET_USER_WX_INFO + "('" + escapeJsString(name) + "','"
                        + escapeJsString(iconUrl) + "','" + escapeJsString(qquid) + "')";
                // Each value in the script built above is escaped by escapeJsString, so quotes or
                // line breaks in a nickname cannot end the single-quoted JS arguments early.
                copyToClipboard(activityContext, ext);
                webView.loadUrl(ext);
            }
            return super.onObject(response);
        }

        @Override
        public boolean onCode(int code) {
            if (noBgProgressDialog != null) {
                noBgProgressDialog.dismiss();
            }
            // Code 1 shows the cancelled message and code 2 the failure message; any other code
            // shows nothing here and goes only to super.onCode.
            switch (code) {
                case 1:
                    MToast.showToast(context, AppUtils.getString(R.string.authorization_to_cancel), 0);
                    break;
                case 2:
                    MToast.showToast(context, AppUtils.getString(R.string.authorization_to_faile), 0);
                    break;
            }
            return super.onCode(code);
        }


    }

    // Reports the result of one ad jump. A success finishes this screen only for the URL it was
    // opened with; a failure turns off ad jumps for later links.
    private class AdJumpCallback implements TUnionJumpCallback {
        private String targetUrl;

        public AdJumpCallback(String url) {
            targetUrl = url;
        }

        @Override
        public void onSuccess(TUnionJumpType tUnionJumpType) {
            // Finishes only when the jumped URL is still currentUrl, so a jump from a link inside
            // the page leaves the screen open.
            if (targetUrl != null && targetUrl.equals(IntegralActivity.this.currentUrl)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntegralActivity.this.finish();
                    }
                }, 1000L);
            }
        }

        @Override
        public void onFailure(int i, String s) {
            adEnabled2 = false;
        }
    }
}
