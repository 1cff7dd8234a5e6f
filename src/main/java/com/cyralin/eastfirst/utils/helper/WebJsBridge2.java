/*
 * Connects an Activity's WebView pages to native features. addJsInterface exposes an inner
 * JsInterface object to page script as window.jsInterface. Page calls arrive there and are
 * forwarded to the outer class, which opens screens with Intents from the wrapped Activity, builds
 * share requests from delimited strings, or records the carousel bounds. In the other direction,
 * callJs, requestCarouselPosition, injectUserInfo and injectClientInfo run script in the page, and
 * the carousel script answers through obtainCarouselPosition, filling the fields the getters read.
 * appendCommonParams decorates URLs with device and login parameters cached per instance.
 */
package com.cyralin.eastfirst.utils.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.favorite.view.activity.FavoriteActivity;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.action.ShareDispatcher;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.login.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.FoundActivity;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.SettingActivity;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;
import com.cyralin.eastfirst.common.view.activity.UpdateActivity;
import com.cyralin.eastfirst.common.view.activity.WakableTuerActivity;
import com.cyralin.eastfirst.common.view.widget.MainUserPage;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppContext;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.tencent.tauth.Tencent;
import com.toutiao.yangtse.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WebJsBridge2
{

	/**
	 * The only host used for navigation and sharing; every Intent here is started from it.
	 */
	Activity activity;

	/**
	 * Built lazily on the first appendCommonParams call and kept for the instance's life; only
	 * loginid and ttloginid are rewritten on later calls.
	 */
	private Map<String, String> commonParams;

	/**
	 * 轮播图位置，上边界距离顶部的距离
	 */
	private int carouselTop;

	/**
	 * 轮播图位置，下边界距离顶部的距离
	 */
	private int carouselBottom;

	/**
	 * 供js调用的接口
	 */
	public class JsInterface
	{
		Context context;

		public JsInterface(Context context)
		{
			this.context = context;
		}

		@JavascriptInterface
		public void newWebViewWithUrl(String url)
		{
			Log.e("jsbridge", "newWebViewWithUrl=" + url);
			// Any url from the page is opened inside IntegralActivity, not in a browser.
			openIntegral(url);
		}

		@JavascriptInterface
		public void backToLastView()
		{

		}

		@JavascriptInterface
		public void goToViewWithTag(String tag)
		{
			System.out.println("tag=" + tag);
			// Tags are matched exactly; tag:message and unknown tags do nothing.
			if ("tag:newslist".equals(tag))
			{
				openHomeTab();
			}
			else if ("tag:my".equals(tag))
			{
                openMyTab();
            }
            else if ("tag:favorite".equals(tag))
			{
                openFavorites();
			}
			else if ("tag:message".equals(tag))
			{
				// 消息页不做处理
			}
			else if ("tag:feedback".equals(tag))
			{
                openFeedback();
			}
			else if ("tag:setting".equals(tag))
			{
                openSettings();
			}
			else if ("tag:signin".equals(tag))
			{
                openLogin();
			}
			else if ("tag:forgetpwd".equals(tag))
			{
                openForgotPassword();
			}
			else if ("tag:changepwd".equals(tag))
			{
                openUpdate();
			}
			else if ("tag:signup".equals(tag))
			{
                openSignUp();
			}
			else if ("tag:bindmobile".equals(tag))
			{
                openBindMobile();
			}
		}

		@JavascriptInterface
		public void backToNotWebView()
		{

		}

		@JavascriptInterface
		public void shareWithWebdata(String shareParams)
		{
			Log.e("tag", "shareParams===>" + shareParams);
			String[] split = shareParams.split("@#\\u0024");
			shareWithParams(split);
		}

		/**
		 * 打开登录页
		 */
		@JavascriptInterface
		public void goToViewLogin()
		{
            openLogin();
		}

		/**
		 * 分享到微信好友
		 * 
		 * @param data
		 */
		@JavascriptInterface
		public void shareWithWebdataToWXHY(String data)
		{
			// Each share method here passes a fixed platform code that shareWebContent maps to one
			// ShareDispatcher call.
			shareWebContent(data, "wxhy");
		}

		/**
		 * 分享到微信朋友圈
		 * 
		 * @param data
		 */
		@JavascriptInterface
		public void shareWithWebdataToWXPYQ(String data)
		{
			shareWebContent(data, "wxpyq");
		}

		/**
		 * 分享到QQ好友
		 * 
		 * @param data
		 */
		@JavascriptInterface
		public void shareWithWebdataToQQ(String data)
		{
			shareWebContent(data, "qqhy");
		}

		/**
		 * 分享到QQ空间
		 * 
		 * @param data
		 */
		@JavascriptInterface
		public void shareWithWebdataToQQKJ(String data)
		{
			shareWebContent(data, "qqkj");
		}

		/**
		 * 分享到新浪微博
		 * 
		 * @param data
		 */
		@JavascriptInterface
		public void shareWithWebdataToSINAWB(String data)
		{
			shareWebContent(data, "xlwb");
		}

		/**
		 * 获取轮播图的位置参数,参数以逗号分隔
		 * 参数顺序：
		 * 轮播图上边界距离最上边的距离，左边界距离左边的距离，轮播图的高度，轮播图的宽度
		 *
		 * @param params
		 */
		@JavascriptInterface
		public void obtainCarouselPosition(String params){
			// The page script sends the literal "error" when it finds no carousel element; in that
			// case the stored bounds keep their earlier values.
			if (!TextUtils.isEmpty(params) && !"error".equals(params)) {
				parseCarouselPosition(params);
			}

		}


	}

	public WebJsBridge2(Context context)
	{
		// The context must be an Activity; any other Context throws ClassCastException here.
		activity = (Activity) context;
	}

	/**
	 * 为webview添加js接口
	 * @param webView
	 */
	@SuppressLint("JavascriptInterface")
	public void addJsInterface(WebView webView){
		// The name must stay "jsInterface", because callJs and requestCarouselPosition call
		// window.jsInterface in their scripts.
		webView.addJavascriptInterface(new JsInterface(activity), "jsInterface");
	}

	/**
	 * 调用js
	 * @param webView
	 * @param funName
	 */
	@SuppressLint("NewApi")
	public void callJs(WebView webView,String funName,boolean isReturn){
		String loadJs = "";
		if (isReturn) {
			// For funName "foo" with isReturn true, this runs foo() in the page and passes its
			// return value to window.jsInterface.foo(params), so a matching bridge method must
			// exist. Otherwise it calls both with no argument.
			loadJs = "javascript:(function(){var params =" + funName + "(); window.jsInterface." + funName + "(params);  })()";
		}else{
			loadJs = "javascript:(function(){" + funName + "(); window.jsInterface." + funName + "();  })()";
		}
		// evaluateJavascript exists from API 19. Older versions, and a call that throws
		// IllegalStateException, run the same script through loadUrl instead.
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				webView.evaluateJavascript(loadJs, new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
						handleResult(value);
					}

					public void handleResult(String result){

					}
				});
			} catch (IllegalStateException e) {
				webView.loadUrl(loadJs);
			}
		}else{
			webView.loadUrl(loadJs);
		}

	}

	/**
	 * 分享网页内容
	 */
	public void shareWebContent(String webShareParams, String platform)
	{
		String webShareSplit = "@#\\u0024";
		// The limit -1 keeps trailing empty fields, so "img@#$t@#$c@#$" still yields four parts
		// with an empty url. Fewer than four parts return without sharing.
		String[] shareParams = webShareParams.split(webShareSplit, -1);
		if (shareParams.length < 4)
		{
			return;
		}
		// Field order here is image, title, content, url, which differs from the order in
		// shareWithParams.
		String imageUrl = shareParams[0];
		String title = shareParams[1];
		String content = shareParams[2];
		String url = shareParams[3];
		ShareParams params1 = new ShareParams();
		params1.setTitle(title);
		// The title doubles as the subtitle.
		params1.setSubTitle(title);
		params1.setText(content);
		params1.setImageUrl(imageUrl);
		params1.setShareType(4);
		params1.setUrl(url);
		ShareDispatcher sd = new ShareDispatcher(activity, params1);
		// An unrecognised platform builds the dispatcher but shares nothing.
		if ("wxhy".equals(platform))
		{
			sd.shareToWeChat(0);
		}
		else if ("wxpyq".equals(platform))
		{
			sd.shareToWeChat(1);
		}
		else if ("qqhy".equals(platform))
		{
			sd.shareToQqWithLandscape(false);
		}
		else if ("qqkj".equals(platform))
		{
			sd.shareToQzoneWithLandscape(false);
		}
		else if ("xlwb".equals(platform))
		{
			sd.shareToSina();
		}
	}

	/**
	 * 分享网页内容
	 * 
	 * @param shareParams
	 */
	public void shareWithParams(String[] shareParams)
	{
		try
		{
			// Order is title, content, image, url, then an optional key. Fewer than four entries
			// throw ArrayIndexOutOfBoundsException, which the catch below absorbs, so no dialog
			// appears.
			String shareTitle = shareParams[0];
			String shareContent = shareParams[1];
			String shareImg = shareParams[2];
			String shareUrl = shareParams[3];
			String shareKey = null;
			if (shareParams.length == 5)
				shareKey = shareParams[4];
			ShareDialog2 shareDialog = new ShareDialog2(activity, "5");
			shareDialog.setContent(shareContent);
			shareDialog.setImageUrl(shareImg);
			shareDialog.setTitle(shareTitle);
			shareDialog.init();
			shareDialog.setUrl(shareUrl);
			shareDialog.setLandscape(false);
			if (shareKey != null && !TextUtils.isEmpty(shareKey))
				shareDialog.setShareKey(shareKey);
			WeChatLoginManager wChatLoginManager = WeChatLoginManager.getInstance(activity);
			Tencent mTencent = QQLoginActivity.getTencent(activity);// 判断QQ是否安装
			boolean weChatInstalled = wChatLoginManager.isWeChatInstalled();
			// QQ availability comes from isSupportSSOLogin, and the WeChat-installed flag is
			// passed for two positions; the remaining flags are fixed true.
			shareDialog.showPlatforms(true, mTencent.isSupportSSOLogin(activity), weChatInstalled,
					weChatInstalled, true, true, true, true, "4");
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

	}

	/**
	 * 打开首页资讯tab
	 */
	public void openHomeTab()
	{
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP finishes activities above an existing MainActivity in the task and delivers
		// the Intent to it, with type 0 here and 1 in openMyTab.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}

	/**
	 * 打开我的tab
	 */
	public void openMyTab()
	{
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
	}

	/**
	 * 打开收藏页面
	 */
	public void openFavorites()
	{
        Intent intent = new Intent(activity, FavoriteActivity.class);
        activity.startActivity(intent);
	}

	/**
	 * 打开设置页面
	 */
	public void openSettings()
	{
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
	}

	/**
	 * 打开反馈页面
	 */
	public void openFeedback()
	{
        Intent intent = new Intent(activity, OfflineFeedbackActivity.class);
        activity.startActivity(intent);
	}

	/**
	 * 打开登录页面
	 */
	public void openLogin()
	{
        Intent intent = new Intent(activity, LoginActivity.class);
        // Started for a result with request code 2, so the Activity's onActivityResult receives
        // the login outcome under that code.
        activity.startActivityForResult(intent, 2);
	}

	public void openSignUp()
	{
        // Sign-up, forgotten password and mobile binding share SmsVerifyActivity. Sign-up sends no
        // type extra, while the other two send 1 and 2.
        Intent intent = new Intent(activity, SmsVerifyActivity.class);
        activity.startActivity(intent);
	}

	public void openUpdate()
	{
        Intent intent2 = new Intent(activity, UpdateActivity.class);
        activity.startActivity(intent2);
	}

	/**
	 * 打开忘记密码页面
	 */
	public void openForgotPassword()
	{
        Intent intent = new Intent(activity, SmsVerifyActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
	}


	public void openBindMobile()
	{
        Intent intent = new Intent(activity, SmsVerifyActivity.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
     * 打开积分兑换页面
     */
    public void openIntegral(String url)
    {
    	
        // The Intent is built with the application context but started from the Activity, so it
        // opens in the Activity's task.
        Intent intent = new Intent(AppContext.getContext(), IntegralActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void openInviteFriend()
    {
        // canClick gates repeated taps; when it refuses, nothing opens and no transition runs.
        // When it allows, the slide transition runs for either the target or the login screen.
        if (ClickUtils.canClick())
        {
            if (SystemInfoUtils.isUserLoggedIn())
            {
                Intent dialogIntent = new Intent(AppContext.getContext(), InviteFriendActivity.class);
                activity.startActivity(dialogIntent);
            }
            else
            {
                // Logged-out users get the login screen instead, with a from value identifying
                // this entry point.
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", 3);
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

	/**
	 * 用浏览器打开
	 */
	public void openInBrowser(String url) {
		// Hands the url to any app that handles ACTION_VIEW; if no app can handle it,
		// startActivity throws ActivityNotFoundException.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		activity.startActivity(intent);
	}

	/**
	 * 打开我的奖励页
	 */
	public void openMineBonus()
	{
        if (ClickUtils.canClick())
        {
            // Uses the AccountManager online flag through isLoggedIn, while the sibling methods
            // ask SystemInfoUtils.
            if (isLoggedIn())
            {
                Intent dialogIntent = new Intent(activity, MineBonusActivity.class);
                dialogIntent.putExtra("redirectType", 0);
                activity.startActivity(dialogIntent);
            }
            else
            {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", 1);
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
	}

	/**
	 * 打开任务中心
	 */
	public void openTaskCenter()
	{
        if (ClickUtils.canClick())
        {
            activity.startActivity(new Intent(activity, TaskCenterActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
	}

	public void openShareOrLogin()
	{
        if (ClickUtils.canClick())
        {
            if (SystemInfoUtils.isUserLoggedIn())
            {
                LoginHelper loginHelper = new LoginHelper(activity);
                // A logged-in user goes straight to LoginHelper with selection 1 and empty
                // strings; only logged-out users see the login screen, with its own transition.
                loginHelper.onLoginSelected(1, "", "");
            }
            else
            {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }

	}

	public void openWakable()
	{
        if (ClickUtils.canClick())
        {
            if (SystemInfoUtils.isUserLoggedIn())
            {
                Intent intentWakeUp = new Intent(activity, WakableTuerActivity.class);
                activity.startActivity(intentWakeUp);
            }
            else
            {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", 24);
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
	}

	/**
	 * 打开发现页面
	 */
	public void openFound()
	{
        activity.startActivity(new Intent(activity, FoundActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 往web注入用户信息
	 */
	public void injectUserInfo(WebView webView)
	{
		String nickName = "";
		// A logged-out user is sent as id "0", and bonus and money below likewise become "0". When
		// there is no current login info, the nickname is empty and the avatar is the default
		// image.
		String userId = AccountManager.getInstance(activity).isOnLine() ? AccountManager.getInstance(AppContext.getContext()).getAccid2() : "0";
		String phone = AccountManager.getInstance(activity).getMobileAccount();
		if(AccountManager.getInstance(AppContext.getContext()).getCurrentLoginInfo(activity)==null){
			nickName = "";
		}else{
			nickName = AccountManager.getInstance(AppContext.getContext()).getCurrentLoginInfo(activity).getNickname();
		}
		String imgUrl = "https://cdn.example/app/default.png";
        if(AccountManager.getInstance(AppContext.getContext()).getCurrentLoginInfo(activity)==null){
			imgUrl = "https://cdn.example/app/default.png";
		}else{
			// An empty figure url also falls back to the default avatar.
			imgUrl = TextUtils.isEmpty(AccountManager.getInstance(AppContext.getContext()).getCurrentLoginInfo(activity).getFigureurl()) ? "https://cdn.example/app/default.png" :
					AccountManager.getInstance(AppContext.getContext()).getCurrentLoginInfo(activity).getFigureurl();
		}
		String bonus = AccountManager.getInstance(activity).isOnLine() ? MainUserPage.BONUS : "0";
		String money = AccountManager.getInstance(activity).isOnLine() ? MainUserPage.MONEY : "0";
		// Each value sits inside a double-quoted JS string, so every value goes through escapeJs;
		// an empty bonus or money is sent as "0".
		webView.loadUrl("javascript:setUserInfo(\"" + escapeJs(userId) + "\",\"" + escapeJs(phone) + "\",\"" + escapeJs(nickName) + "\",\"" + escapeJs(imgUrl) + "\",\"" + (TextUtils.isEmpty(bonus)?"0":escapeJs(bonus)) + "\",\"" + (TextUtils.isEmpty(money)?"0":escapeJs(money)) + "\")");
	}

	private static String escapeJs(String s)
	{
		if (s == null) return null;
		// Backslashes are doubled first so the backslashes added by the later replacements are not
		// doubled again. U+2028 and U+2029 are escaped because they end a line inside a JavaScript
		// string literal. Example: a"b becomes a\"b.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
	
	public void injectClientInfo(WebView webView)
	{
		String ver = SystemUtils.getVersionName(AppContext.getContext());
		String apptypeid = AppConfig.appTypeId;
		String qid = SystemInfoUtils.getChannelName();
		String imei = SystemUtils.getImei(AppContext.getContext());
		String device = SystemUtils.getDeviceModel();
		String deviceStr ;
		try {
			// NO_WRAP keeps the Base64 text on one line so it can sit inside the single-quoted
			// script argument. If the encoding fails, deviceStr is null and the script receives
			// the text null.
			deviceStr = Base64.encodeToString(device.getBytes("utf-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			deviceStr = null;
		}
		String platformCode = SystemInfoUtils.getPlatformCode(); // 获取平台编号
		// Arguments are sent in the order version, app type id, channel, IMEI, encoded model,
		// platform code.
		webView.loadUrl("javascript:setClientInfo('" + ver + "','" + apptypeid + "','" + qid + "','" + imei + "','" + deviceStr + "','" + platformCode + "')");
	}

	private boolean isLoggedIn()
	{
		return AccountManager.getInstance(activity.getApplicationContext()).isOnLine();
	}

	public String appendCommonParams(String url, boolean needLoginId)
	{

		String userId = "";
		// userId stays empty when logged out, so loginid and ttloginid are then sent with empty
		// values.
		if (SystemInfoUtils.isUserLoggedIn()){
			userId = SystemInfoUtils.getUserId();
		}
		if (commonParams == null)
		{
			commonParams = new HashMap<String, String>();

			// ime:设备唯一标识
			String ime = SystemInfoUtils.getDeviceId();
			commonParams.put("ime", ime);

			// ver:客户端版本号
			String ver = SystemInfoUtils.getDeviceToken();
			commonParams.put("ver", ver);

			// appqid:渠道号
			String appqid = SystemInfoUtils.getSavedQid();
			commonParams.put("appqid", appqid);

			// apptypeid:频道号
			String apptypeid = SystemInfoUtils.getAppChannelCode();
			commonParams.put("apptypeid", apptypeid);

			// appver:版本号
			String appver = SystemInfoUtils.getAppKey();
			commonParams.put("appver", appver);

			// deviceid:android设备Id
			String deviceid = SystemInfoUtils.getDeviceAndroidId();
			commonParams.put("deviceid", deviceid);

			// ispush:是否推送
			commonParams.put("ispush", "");

			// softtype:软件类型
			String softtype = TabDefaults.secondaryTab;
			commonParams.put("softtype", softtype);

			// softname:软件名称
			String softname = TabDefaults.secondarySubTab;
			commonParams.put("softname", softname);
		}

		// These two are refreshed on every call, so the cached map never carries an earlier user's
		// id.
		commonParams.put("loginid", userId);
		commonParams.put("ttloginid", userId);
		// 是否已带参数，按原始url判断
		boolean hasQuery = url.contains("?");
		// Removes earlier login parameters holding the current user's id, then collapses doubled
		// ampersands left by the removal.
		url = url.replaceAll("ttloginid=" + userId, "");
		url = url.replaceAll("loginid=" + userId, "");
		url = url.replaceAll("&&", "&");
		if (!hasQuery)
		{
			url = url + "?";
		}
		else
		{
			url = url + "&";
		}

		for (String key : commonParams.keySet())
		{
			if (!url.contains("&" + key + "="))
			{
				if (key.equals("ttloginid"))
				{
					if (!needLoginId)
					{
						url = url + "&" + key + "=" + commonParams.get(key);
					}
				}
				else if (key.equals("loginid"))
				{
					if (needLoginId)
					{
						url = url + "&" + key + "=" + commonParams.get(key);
					}
				}
				else
				{
					url = url + "&" + key + "=" + commonParams.get(key);
				}

			}
		}

		url = url.replaceAll("[?]&", "?");

		// Drops one trailing ampersand, which remains when nothing was appended after the added
		// separator.
		if (url.endsWith("&"))
		{
			url = url.substring(0, url.lastIndexOf("&"));
		}
		return url;
	}

	/**
	 * 请求轮播图的位置信息
	 */
	public static void requestCarouselPosition(WebView webview) {
		// Finds the first element with class Android_Slider_Fix and sends offsetTop, offsetLeft,
		// offsetHeight and offsetWidth joined by commas, or "error", to
		// window.jsInterface.obtainCarouselPosition. The answer arrives asynchronously, so the
		// getters reflect it only after that callback runs.
		final StringBuilder loadJs = new StringBuilder().append("javascript:(function(){")
				.append("var ClassName = 'Android_Slider_Fix';\n" +
						"var dom = document.getElementsByClassName(ClassName);\n" +
						"var params;" +
						"if (dom.length > 0) {\n" +
						"params = dom[0].offsetTop+','+dom[0].offsetLeft+','+dom[0].offsetHeight+','+dom[0].offsetWidth;\n" +
						"} else {\n" +
						"params = 'error';\n" +
						"}" +
						"window.jsInterface.obtainCarouselPosition(params)")
				.append("})()");
		webview.loadUrl(loadJs.toString());
	}

	/**
	 * 解析轮播图的位置参数，参数以","分隔
	 * 参数顺序：
	 * 轮播图上边界距离最上边的距离，左边界距离左边的距离，轮播图的高度，轮播图的宽度
	 *
	 * @param carouselPos
	 */
	private void parseCarouselPosition(String carouselPos) {
		// Expects at least three parts and uses only the first and third. Example:
		// "120,0,300,1080" gives top 120 and bottom 120 + 300 = 420.
		String[] strings = carouselPos.split(",");

		// 轮播图上边界距离最上边的距离
		carouselTop = StringUtils.toInt(strings[0]);

		// 轮播图下边界距离最上边的距离
		carouselBottom = StringUtils.toInt(strings[2]) + carouselTop;
	}

	/**
	 * 返回轮播图的下边界距离最上边的距离
	 *
	 * @return
	 */
	public int getCarouselBottom() {
		// Zero until a position has been reported; the value is written on the bridge thread.
		return carouselBottom;
	}

	/**
	 * 获取轮播图的上边界距离最上边的距离
	 *
	 * @return
	 */
	public int getCarouselTop() {
		return carouselTop;
	}
}
