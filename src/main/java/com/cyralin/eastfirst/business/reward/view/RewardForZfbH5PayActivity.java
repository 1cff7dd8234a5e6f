/*
 * Shows a web page in a WebView and chooses its content from the "source" extra: a signed mall
 * address fetched through MallUrlBuilder, or an address or HTML string passed in the intent. Three
 * subscriber classes receive the signed address, append query parameters, load it and store the
 * time under "lastMallUrl", which onResume checks so the mall reloads after 30 minutes. Every
 * in-page navigation passes through ActivityWebViewClient, which tries the pay handler, the TUnion
 * jump helpers, the action URLs, APK links and non-http schemes before letting http(s) load in
 * place. File inputs open a chooser with camera entries, and onActivityResult returns the picked
 * URIs under request code 1. currentUrl, pageLoaded and progressDialog are shared by the lifecycle
 * methods, the subscribers and the client callbacks.
 */
package com.cyralin.eastfirst.business.reward.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.cyralin.eastfirst.business.reward.model.H5PayHandler;
import com.cyralin.eastfirst.business.webmall.url.MallUrlBuilder;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ContextPermission;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.helper.WebJsBridge2;
import com.toutiao.yangtse.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示支付宝H5打赏页面的WebView页面
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class RewardForZfbH5PayActivity extends BaseActivity{

	// Action URLs that shouldOverrideUrlLoading checks in order. The first is matched with equals
	// and the rest are matched through contains called on the constant.
	private static String actionNewWebView = "js-m-action://newWebViewWithUrl";
	private static String actionBackToLastView = "js-m-action://backToLastView";
	private static String actionGoToViewWithTag = "js-m-action://goToViewWithTag";
	private static String actionBackToNotWebView = "js-m-action://backToNotWebView";
	private static String actionShareWithWebdata= "js-m-action://shareWithWebdata";
	// These fragments are searched anywhere inside a clicked URL. A match opens a new instance of
	// this activity instead of loading the URL in place.
	private static String paramNewWebViewAction = "&m_action=newWebViewWithUrl";
	private static String paramBackToLastViewAction = "copies/1?&m_action=backToLastView";
	// In onPageFinished a page title equal to this text, ignoring case, or a title containing
	// loginPath marks the load as failed.
	private static String webpageNotAvailable = "Webpage not available";
	private static String loginPath = "autoLogin/login";
	private static String weatherKeyword = "weather";
	// These values are compared with the "source" extra. activity and ad_activity load the
	// auto-login mall, Lucky_Despoil_Treasure loads the lucky mall, and any other value, including
	// null, loads currentUrl or htmlData directly.
	public static String activitySource = "activity";
	public static String taskSource = "task";
	public static String agreementSource = "agreement";
	public static String luckyDespoilSource = "Lucky_Despoil_Treasure";
	public static String adActivitySource = "ad_activity";
	private static String apkSuffix = ".apk";
	private static String typeExtra = "type";
	private static String urlExtra = "url";

	private static String newWebViewActionName = "newWebViewWithUrl";
	private static String goToViewActionName = "goToViewWithTag";
	private static String shareActionName = "shareWithWebdata";
	// When this extra is true, onCreate switches to Theme_NoDisplay, which must happen before
	// super.onCreate.
	public static String noDisplayExtra = "needNoDisplay";

	private WebView webView;

	private TextView notifyText;
	private View notifyView;
	private WebJsBridge2 jsBridge;

    private View failView;
	private WebSettings webSettings;
	private WProgressDialog progressDialog;
	// JumpCallback.onFailure sets this to false. From then on shouldOverrideUrlLoading no longer
	// calls openTaobaoUrl for this activity instance.
	private boolean jumpAllowed = true;

	private String userId;
	// Records the online state when the activity is created. onActivityResult for request code 2
	// compares it with the current state to detect a login that happened in between.
	private boolean loginEnabled;
	/** 当前页面链接 */
	private String currentUrl;
	// Comes from the "rurl" extra. MallRefreshSubscriber appends it as the rurl query parameter.
	private String refererUrl;

	private WProgressDialog secondProgressDialog;

	private TitleBar titleBar;

	private String sourceType;
	// showEmptyState sets this once it starts a mall re-sign. It is never cleared, so later
	// retries skip the generic reload branch.
	private boolean loadedFromMall;
	// updateFailVisibility reads this flag: false shows failView and true hides it.
	private boolean pageLoaded;

	private View nightShadeView;

	private LinearLayout luckyFailLayout;
	// HTML from the "html" extra. When it is non-empty it is loaded instead of currentUrl, both at
	// startup and on retry.
	private String htmlData;
	// The single-URI callback. onActivityResult delivers to it only when fileUploadCallback is
	// null, and clears it after one delivery.
	private ValueCallback<Uri> uploadCallback;
	// Set by onShowFileChooser and cleared by handleFileResult after exactly one onReceiveValue
	// call.
	private ValueCallback<Uri[]> fileUploadCallback;
	// Target file given to every camera intent as EXTRA_OUTPUT. It is returned when a successful
	// result carries no data.
	private Uri cameraImageUri;
	// Holds the WebView. setupWebView removes all children before adding a new WebView, so the
	// container holds one at a time.
	private LinearLayout webContainer;

	@Override
	protected void onCreate(Bundle bundle) {
		// The theme has to be set before super.onCreate and setContentView for the window to use
		// it.
		if (getIntent().getBooleanExtra(noDisplayExtra, false)) {
			setTheme(android.R.style.Theme_NoDisplay);
		}
		super.onCreate(bundle);
		setContentView(R.layout.activity_integral);
		AppUtils.setupStatusBar(this);

		// The order matters. initViews branches on sourceType and currentUrl, which
		// readIntentExtras fills, and initFailViewClick needs the failView that initViews looks
		// up.
		readIntentExtras();
		initViews();
		initFailViewClick();
		// 加载数据
		loadPreferences();
	}

	// Takes a snapshot of login state and account id once. Only loginEnabled is read again, in
	// onActivityResult.
	private void loadPreferences() {
		AccountManager accountManager = AccountManager.getInstance(activityContext);
		loginEnabled = accountManager.isOnLine();
		userId = accountManager.getAccid2();
	}

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        // The title stays blank until ActivityChromeClient.onReceivedTitle provides an acceptable
        // one.
        titleBar.setTitelText("");
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        if(activitySource.equals(sourceType)) {
			titleBar.showTitelText(false);
		}
		// The second left button appears only when ActivityStack2 reports more than two
		// activities.
		if (ActivityStack2.getInstance().getActivityCount() > 2) {
			titleBar.showLeftSecondBtn(true);
		}
    }

    private void initFailViewClick() {
        // A tap on the failure view retries through showEmptyState, which does nothing without a
        // network connection.
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyState();
            }
        });
    }

	@SuppressLint("NewApi")
	@Override
	public  void onResume() {
		super.onResume();

		AppState.currentActivity = this;
		AnalyticsAgent.onPageResume(this);

		if (jsBridge != null) {
			// Calls the page's ajaxRefreshByMobile function on every resume. The bridge exists
			// from readIntentExtras onward.
			jsBridge.callJs(webView, "ajaxRefreshByMobile", false);
		}

		/** 商城链接超过30分钟后重新获取 */
		long lastTime = NewsPreferences.getLong(getApplicationContext(), "lastMallUrl", 0l);
		if (System.currentTimeMillis() - lastTime > 1000 * 60 * 30) {
			if (currentUrl != null && currentUrl.contains(ApiUrls2.autoLoginUrl)) {
				reloadMallWithLogin();
			}
		}
	}

	// Rebuilds the WebView before requesting a new signed address. MallRefreshSubscriber then
	// loads it with refererUrl as rurl. failView is hidden so only the dialog shows while waiting.
	private void reloadMallWithLogin( ) {
		progressDialog = WProgressDialog.createDialog(this);
		progressDialog.show();
		failView.setVisibility(View.GONE);
		destroyWebView();
		setupWebView();
		MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.autoLoginUrl, new MallRefreshSubscriber());
	}

	// Same request as reloadMallWithLogin, but it keeps the existing WebView. It is used for the
	// first load from initViews.
	private void loadMallUrl( ) {
		progressDialog = WProgressDialog.createDialog(this);
		progressDialog.show();

		MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.autoLoginUrl, new MallRefreshSubscriber());
	}


	// Uses MallWebSubscriber, which sets rurl to the page currently shown instead of refererUrl.
	// It runs after a login detected in onActivityResult.
	private void loadMallUrlRefresh( ) {
		progressDialog = WProgressDialog.createDialog(this);
		progressDialog.show();

		MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.autoLoginUrl, new MallWebSubscriber());
	}

	// Requests loginUrl rather than autoLoginUrl. Failures show luckyFailLayout, and tapping that
	// layout calls this method again.
	private void loadLuckyMall( ) {
		progressDialog = WProgressDialog.createDialog(this);
		progressDialog.show();

		MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.loginUrl, new MallUrlSubscriber());
	}

	// Handles the lucky-mall address. Unlike the other two subscribers, filterUrl leaves
	// currentUrl untouched, and the dialog is not dismissed on success; onPageFinished or
	// onReceivedError dismisses it.
	class MallUrlSubscriber extends BaseSubscriber {

		@Override
		public boolean intercept(Object o) {
			return filterUrl((String) o);
		}

		@Override
		public void onNext(Object o) {
			handleUrl((String) o);
		}

		public boolean filterUrl(String url) {
			return false;
		}

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			pageLoaded = false;

			luckyFailLayout.setVisibility(View.VISIBLE);
			if (webView != null) {
				webView.setVisibility(View.GONE);
			}
		}

		public void handleUrl(String url) {
			super.onNext(url);

			if (webView != null) {
				pageLoaded = true;
				luckyFailLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);

				currentUrl = url;

				// The stored qid loses its last six characters when it is longer than six. For
				// example, "ch1234567890" (12 characters) becomes "ch1234". Shorter values are
				// used unchanged.
				String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
				if (!TextUtils.isEmpty(qid) && qid.length() > 6) {
					qid = qid.substring(0, qid.length() - 6);
				}
				String filterParam = "os=Android&ver=" + SystemInfoUtils.getDeviceToken() + "&qid=" + qid;
				// NO_WRAP keeps the Base64 text on one line. Uri.encode below then escapes its
				// '+', '/' and '=' so it survives as a query value.
				filterParam = Base64.encodeToString(filterParam.getBytes(), Base64.NO_WRAP);

				// Storing the time here starts the 30-minute window that onResume checks.
				NewsPreferences.putLong3(activityContext, "lastMallUrl", System.currentTimeMillis());
				// The clipboard receives the signed address before the filter and rurl parameters
				// are appended.
				copyToClipboard(activityContext, currentUrl);

				// Appending with "&" relies on the signed address already carrying a query string.
				// rurl is fixed to duobaoUrl for this flow.
				currentUrl = currentUrl + "&filter=" + Uri.encode(filterParam) + "&rurl=" + ApiUrls2.duobaoUrl;
				webView.loadUrl(currentUrl);
			}
		}
	};

	class MallWebSubscriber extends BaseSubscriber {
		@Override
		public boolean intercept(Object o) {
			return filterUrl((String) o);
		}

		@Override
		public void onNext(Object o) {
			handleUrl((String) o);
		}

		/**
		 * Stores the raw signed address in currentUrl when intercept runs. handleUrl later
		 * replaces it with the version that carries rurl.
		 */
		public boolean filterUrl(String url) {
			currentUrl = url;
			return false;
		}

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			failView.setVisibility(View.VISIBLE);
		}

		public void handleUrl(String url) {
			super.onNext(url);

			failView.setVisibility(View.GONE);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (webView != null) {
				// getUrl is read before loadUrl, so rurl is the page shown before this load.
				currentUrl = url + "&rurl=" + webView.getUrl();
				webView.loadUrl(currentUrl);
			}
			NewsPreferences.putLong3(RewardForZfbH5PayActivity.this, "lastMallUrl", System.currentTimeMillis());
		}
	}

	class MallRefreshSubscriber extends BaseSubscriber {
		@Override
		public boolean intercept(Object o) {
			return filterUrl((String) o);
		}

		@Override
		public void onNext(Object o) {
			handleUrl((String) o);
		}

		/**
		 * Stores the raw signed address in currentUrl, as MallWebSubscriber does.
		 */
		public boolean filterUrl(String url) {
			currentUrl = url;
			return false;
		}

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			failView.setVisibility(View.VISIBLE);
		}

		public void handleUrl(String url) {
			super.onNext(url);

			failView.setVisibility(View.GONE);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// currentUrl is updated even when the WebView is gone, so a later showEmptyState still
			// sees the mall address and re-signs it.
			currentUrl = url + "&rurl=" + refererUrl;
			if (webView != null) {
				webView.loadUrl(currentUrl);
			}
			NewsPreferences.putLong3(RewardForZfbH5PayActivity.this, "lastMallUrl", System.currentTimeMillis());
		}
	}

	// Copies only on a debug device (checked by IMEI) or when ContextPermission grants it. On API
	// levels below 11 nothing happens, and any exception is printed and ignored.
	public void copyToClipboard(Context context, String data) {
        if (AppDebugConfig.isDebugDevice(SystemUtils.getImei(AppState.getContext())) || ContextPermission.hasPermission(context, null)) {
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    ClipboardManager clipboard = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("simple text", data);
                    clipboard.setPrimaryClip(clip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}


	@SuppressLint("NewApi")
	@Override
	public  void onPause() {
		super.onPause();

		AnalyticsAgent.onPagePause(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected  void onStop() {
		super.onStop();

		System.gc();
	}

	/**
	 * 读取启动参数
	 */
	private void readIntentExtras() {
		// The bridge is created before the null-intent check, so onResume always has one.
		// setupWebView later replaces it with a bridge bound to the new WebView.
		jsBridge = new WebJsBridge2(this);

		Intent intent = getIntent();
		if (intent == null) {
			return;
		}

		String url = intent.getStringExtra(urlExtra);
		htmlData = intent.getStringExtra("html");
		sourceType = intent.getStringExtra("source");
		refererUrl = intent.getStringExtra("rurl");
		// An empty url extra leaves currentUrl null, and the default branch of initViews then
		// shows the failure view.
		if (!TextUtils.isEmpty(url)) {
			currentUrl = url;
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	private void setupWebView() {
		LinearLayout.LayoutParams wl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Each call builds a fresh WebView. Callers that already had one must call destroyWebView
		// first to release it.
		webView = new WebView(this);
		webContainer.removeAllViews();
		webContainer.addView(webView, wl);

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// No cache, DOM storage, database, file access or app cache. JavaScript is on and may open
		// windows without a user gesture.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(false);
		webSettings.setDatabaseEnabled(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(false);
		// A new bridge per WebView ties the JavaScript interface to the current instance.
		jsBridge = new WebJsBridge2(this);
		jsBridge.addJsInterface(webView);
		webView.setWebViewClient(new ActivityWebViewClient());
		webView.setWebChromeClient(new ActivityChromeClient());
	}

	private void initViews() {
        initTitleBar();

		nightShadeView = findViewById(R.id.view_night_shade);
		webContainer = (LinearLayout) findViewById(R.id.ll_webcontent);
		notifyView = findViewById(R.id.notify_view);
		notifyText = (TextView) findViewById(R.id.notify_view_text);
        failView = findViewById(R.id.ll_fail_laoding);
        luckyFailLayout = (LinearLayout) findViewById(R.id.ll_lucky_fail_loading);
        luckyFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLuckyMall();
            }
        });

		// The WebView has to exist before the load branch below uses it.
		setupWebView();

		updateNightShade();

		// 加载url
		if (activitySource.equals(sourceType)) {
			loadMallUrl();
		} else if (adActivitySource.equals(sourceType)) {
			loadMallUrl();
		} else if (luckyDespoilSource.equals(sourceType)) {
			loadLuckyMall();
		} else {
			// With no address, pageLoaded is still false, so updateFailVisibility shows the
			// failure view and no dialog is created.
			if (TextUtils.isEmpty(currentUrl)) {
				updateFailVisibility(webView);
				return;
			}

			// A result of 0 ends startup here: nothing is loaded and no dialog is shown.
			// JumpCallback.onSuccess may finish the activity one second later.
			if (TUnionJumpHelper.openTaobaoUrl(this, currentUrl, new JumpCallback(currentUrl)) == 0) {
				return;
			}

			if (!TextUtils.isEmpty(htmlData)) {
				// The HTML string takes priority over currentUrl when both are present.
				webView.loadDataWithBaseURL("af", htmlData, "text/html", "utf-8", "");
			} else {
				/** 加载webview内容 */
				webView.loadUrl(currentUrl);
			}
			// onPageFinished or onReceivedError dismisses this dialog.
			progressDialog = WProgressDialog.createDialog(this);
			progressDialog.show();
		}
	}

    private void updateNightShade() {
        if (AppState.nightMode) {
            nightShadeView.setVisibility(View.VISIBLE);
        } else {
            nightShadeView.setVisibility(View.GONE);
        }
    }

    @Override
	public void onBackPressed() {
		// Posts code 14 through NotifyHub, then finishes with a left-to-right slide instead of the
		// default exit animation.
		NotifyHub.getInstance().postCode(14);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}

	// Visibility depends only on pageLoaded; the view argument is not read.
	public void updateFailVisibility(WebView view) {
		if (pageLoaded) {
			failView.setVisibility(View.GONE);
		} else {
			failView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected  void onDestroy() {
		// The WebView is torn down and both dialogs are dismissed and cleared before the base
		// class finishes destruction.
		destroyWebView();

		if (secondProgressDialog != null) {
			secondProgressDialog.dismiss();
			secondProgressDialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		super.onDestroy();
	}

	private void destroyWebView() {
		/** 释放WebView占用的资源 */
		try {
			// The WebView is detached from the container before it is stopped and destroyed. If
			// webView is already null, the resulting exception is caught and printed.
			webContainer.removeAllViews();
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void showEmptyState() {
		// Retries only with a network connection. Mall addresses (auto-login or activity prefix)
		// are re-signed through MallRefreshSubscriber. Any other page gets a rebuilt WebView that
		// reloads htmlData or currentUrl.
		if (DeviceUtils.isNetworkAvailable(RewardForZfbH5PayActivity.this)) {
			/** 商城页面重新获取登录链接 */
			if(!TextUtils.isEmpty(currentUrl) && (
					currentUrl.startsWith(ApiUrls2.autoLoginUrl)
							|| currentUrl.startsWith(ApiUrls2.activityUrl)
			)) {
				loadedFromMall = true;
				progressDialog = WProgressDialog.createDialog(this);
				progressDialog.show();
				failView.setVisibility(View.GONE);
				destroyWebView();
				setupWebView();
				MallUrlBuilder.getInstance(AppUtils.getContext()).loadSignedUrl(ApiUrls2.autoLoginUrl, new MallRefreshSubscriber());
			}
			// Once a mall re-sign has set loadedFromMall, this plain reload is skipped, so the
			// same retry never loads the stale signed address as well.
			if (webView != null && !loadedFromMall) {
				progressDialog = WProgressDialog.createDialog(this);
				progressDialog.show();
				failView.setVisibility(View.GONE);
				destroyWebView();
				setupWebView();
				if (!TextUtils.isEmpty(htmlData)) {
					webView.loadDataWithBaseURL("af", htmlData, "text/html", "utf-8", "");
				} else {
					/** 加载webview内容 */
					webView.loadUrl(currentUrl);
				}
				// Set before the page responds. onPageFinished or onReceivedError corrects it if
				// the load fails.
				pageLoaded = true;
			}
		}
    }

    private class ActivityChromeClient extends WebChromeClient {

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts go to TUnionJumpHelper first, and returning true tells the WebView the
            // prompt has been answered.
            if (TUnionJumpHelper.handleJsPrompt(webView, url, message, defaultValue, result)) {
                return true;
            }

            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits the app to calling onReceiveValue later. handleFileResult
            // does that for request code 1.
            fileUploadCallback = filePathCallback;
            openImageChooser();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title == null) {
                return;
            }

            // Placeholder titles, and any title containing a dot (which excludes titles that look
            // like addresses or host names), leave the current title as it is.
            if (getString(R.string.integral).equals(title)
                    || getString(R.string.can_not_find_webview).equals(title)
                    || getString(R.string.can_not_find_webview02).equals(title)) {
                return;
            }

            if (title.contains(".")) {
                return;
            }
			// A usable title is shortened through StringUtils.ellipsize with a limit of 6 before
			// it is shown.
			titleBar.setTitelText(StringUtils.ellipsize(title, 6));
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1
                || fileUploadCallback == null) {
            return;
        }

        Uri[] datas = null;
        if (resultCode == RESULT_OK) {
            if (data == null) {
                datas = new Uri[]{cameraImageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    datas = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        datas[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    datas = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // The callback always receives a value, null on cancel or on an empty result, and is then
        // cleared so the page can open the chooser again.
        if (datas != null) {
            fileUploadCallback.onReceiveValue(datas);
            fileUploadCallback = null;
        } else {
            fileUploadCallback.onReceiveValue(null);
            fileUploadCallback = null;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to TUnionJumpHelper before this activity's own request codes
		// are checked.
		TUnionJumpHelper.forwardActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
            // When neither callback is waiting, the chooser result has nobody to receive it and is
            // dropped.
            if (uploadCallback == null && fileUploadCallback == null) {
                return;
            }
			Uri result = null;
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}
            // The array callback takes priority. The single-URI callback is used only when no
            // array callback is waiting.
            if (fileUploadCallback != null) {
                handleFileResult(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
				Log.e("result", "" + result);
				if (result == null) {
					// With no data URI, the camera file is delivered only on RESULT_OK; a cancel
					// delivers null.
					uploadCallback.onReceiveValue(resultCode == RESULT_OK ? cameraImageUri : null);
					uploadCallback = null;
					Log.e("imageUri","" + cameraImageUri);
				} else {
					uploadCallback.onReceiveValue(result);
					uploadCallback = null;
				}
			}

		} else if (requestCode == 2) {
			// Reloads only when the user was offline at creation and is online now. For example,
			// loginEnabled false plus isOnLine() true leads to loadMallUrlRefresh.
			if (AccountManager.getInstance(activityContext).isOnLine() && !loginEnabled) {
				loadMallUrlRefresh();
			}
		}
	}

	@SuppressLint("NewApi")
	private void openImageChooser() {
		// Photos go to an "east" folder under the public Pictures directory, created when it is
		// missing. Each file is named IMG_ followed by the current milliseconds and .jpg.
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "east");

		if (!f.exists()) {
			f.mkdirs();
		}

		cameraImageUri = Uri.fromFile(new File(f + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));

		final List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final PackageManager packageManager = getPackageManager();
		final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

		// Builds one explicit capture intent per camera activity found. Each writes to
		// cameraImageUri, so handleFileResult can fall back to that URI.
		for (ResolveInfo res : listCam) {
			final String packageName = res.activityInfo.packageName;
			final Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			intent.setPackage(packageName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			cameraIntents.add(intent);
		}

		final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
		galleryIntent.setType("image/*");

		// The chooser offers gallery images plus the camera intents as extra initial entries.
		// Request code 1 routes the result to the upload callbacks in onActivityResult.
		final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

		startActivityForResult(chooserIntent, 1);
	}

	private class ActivityWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A new H5PayHandler is built for every URL. When it returns true the URL is consumed
			// and none of the later checks run.
			boolean preventReload = new H5PayHandler(RewardForZfbH5PayActivity.this).handlePayUrl(view, url);
			if (preventReload) {
				return true;
			}

			// 进行淘宝客跳转
			if (jumpAllowed && TUnionJumpHelper.openTaobaoUrl(RewardForZfbH5PayActivity.this, url, new JumpCallback(url)) == 0) {
				return true;
			}

			// 广告链接跳转处理
			if (TUnionJumpHelper.handleUrlOverride(RewardForZfbH5PayActivity.this, view, url)) {
				return true;
			}

			/** 链式跳转 */
			if (url.contains(paramNewWebViewAction) || url.contains(paramBackToLastViewAction)) {

				Intent newWebView = new Intent(AppUtils.getContext(), RewardForZfbH5PayActivity.class);
				newWebView.putExtra(urlExtra, url);
				RewardForZfbH5PayActivity.this.startActivity(newWebView);
				RewardForZfbH5PayActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				return true;
			}



			/** 点击连接打开APP内新WebView */
			if (actionNewWebView.equals(url)) {
				jsBridge.callJs(view, newWebViewActionName, true);
				return true;
			}

			/** 点击连接返回APP原WebView */
			if (actionBackToLastView.contains(url)) {
				onBackPressed();
				return true;
			}

			/** 点击连接递归返回APP某个原WebView */
			if (actionGoToViewWithTag.contains(url)) {
				jsBridge.callJs(view, goToViewActionName, true);
				return true;
			}

			/** 点击连接不可跳转回原WebView */
			if (actionBackToNotWebView.contains(url)) {
				// Returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and type 1 instead of going
				// back through web pages.
				Intent intent = new Intent(RewardForZfbH5PayActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(typeExtra, 1);
				RewardForZfbH5PayActivity.this.startActivity(intent);
				return true;
			}

			/** 点击连接分享H5定义的数据 */
			if (actionShareWithWebdata.contains(url)) {
				jsBridge.callJs(view, shareActionName, true);
				return true;
			}

			// A link ending in .apk is handed to the system as an ACTION_VIEW intent instead of
			// loading in the WebView.
			if (url != null && url.endsWith(apkSuffix)) {
				Uri apkUri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, apkUri);
				RewardForZfbH5PayActivity.this.startActivity(intent);
				return true;
			}

			// Only http and https load inside the WebView. Any other scheme goes to an external
			// ACTION_VIEW; a failure to start it is ignored, and true is still returned so the
			// WebView never tries to load that scheme.
			if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
				return false;
				
			} else {
				try {
					Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse(url));
					RewardForZfbH5PayActivity.this.startActivity(intent);
					
				} catch (Exception e) {
				}
				
				return true;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// A finished load counts as success unless the title matches a known error title or
			// contains loginPath. With an empty title the failure view is left as it was.
			pageLoaded = true;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			String webviewTitle = view.getTitle();
			if (!TextUtils.isEmpty(webviewTitle)) {
				if (getString(R.string.can_not_find_webview).equals(webviewTitle)
						|| getString(R.string.can_not_find_webview02).equals(webviewTitle)
						|| getString(R.string.can_not_find_network).equals(webviewTitle)
						|| webpageNotAvailable.equalsIgnoreCase(webviewTitle)
						||webviewTitle.contains(loginPath)) {

					pageLoaded = false;
				}

				updateFailVisibility(view);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// JavaScript is re-enabled on every page start. The WebView becomes visible 500 ms
			// later; the null check covers a WebView destroyed during that delay.
			view.getSettings().setJavaScriptEnabled(true);
			(new Handler()).postDelayed(new Runnable() {

				@Override
				public void run() {
					if (webView != null) {
						webView.setVisibility(View.VISIBLE);
					}
				}
			}, 500);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error clears pageLoaded and shows the failure view through
			// updateFailVisibility.
			pageLoaded = false;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			updateFailVisibility(view);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every SSL error cancels the load, so the page is not shown.
			handler.cancel();
		}
	}

	// Remembers the URL it was created for. Success finishes the activity only if that URL is
	// still currentUrl, so a jump for an older page does not close the current one.
	private class JumpCallback implements TUnionJumpCallback {
		private String url;

		public JumpCallback(String url) {
			this.url = url;
		}

		@Override
		public void onSuccess(TUnionJumpType jumpType) {
			if (url == null || !url.equals(currentUrl)) {
				return;
			}

			// Finishes after 1000 ms through the activity's handler.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}

		@Override
		public void onFailure(int code, String msg) {
			// After one failed jump, shouldOverrideUrlLoading stops trying openTaobaoUrl.
			jumpAllowed = false;
		}
	}

	// Message 1 runs finishToMain and other values are ignored. JumpCallback also uses this
	// handler to post its delayed finish.
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					finishToMain();
					break;
				default:
					break;
			}
		}
	};

	// 记录广告页关闭时间，主页未打开时先打开主页
   private void finishToMain() {
        // Stores the close time under last_ad_webview_finish_time, starts MainActivity if
        // NavigationHelper reports it is not open, and then finishes.
        long time = System.currentTimeMillis();
        NewsPreferences.putLong3(activityContext, "last_ad_webview_finish_time", time);
        if (!NavigationHelper.isMainActivityOpen()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
