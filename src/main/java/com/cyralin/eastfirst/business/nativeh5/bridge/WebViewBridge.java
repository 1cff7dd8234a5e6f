/*
 * Connects an in-app WebView page with native Android screens, sharing, login and clipboard.
 * Native code pushes data into the page by building JavaScript calls (setUserInfo, setClientInfo,
 * setUserWxInfo) and running them through loadUrl or evaluateJavascript. The page calls back into
 * native code through the JsInterface object that injectJsInterface registers as
 * window.jsInterface. The carousel bounds the page reports are stored in fields that the touch
 * listener from createTouchListener reads later, so the touch behaviour only changes once the page
 * has reported them. The progress dialog is shared between loginWithWechat, which shows it, and
 * WebLoginCallback, which dismisses it.
 */
package com.cyralin.eastfirst.business.nativeh5.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.action.ShareDispatcher;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.login.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.FoundActivity;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.WakableTuerActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.MainUserPage;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.ContextPermission;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.login.LoginDispatcher;
import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.tencent.tauth.Tencent;
import com.toutiao.yangtse.R;

import java.io.UnsupportedEncodingException;

/**
 * Holds the host activity, which every navigation, dialog and share call here uses as its Context.
 */
public class WebViewBridge {
    private Activity activity;
    /**
     * Carousel top in page units (CSS pixels), as reported by the page; the touch listener
     * multiplies it by the display density.
     */
    private int carouselTop;
    /**
     * Holds the carousel bottom edge (top plus height), not its height; 0 until the page reports a
     * position, which leaves touch handling unchanged.
     */
    private int carouselHeight;
    /**
     * Created lazily on the first WeChat login and reused afterwards; WebLoginCallback dismisses
     * it on both success and error codes.
     */
    private WProgressDialogWithNoBg progressDialog;

    public WebViewBridge(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("JavascriptInterface")
    public void injectJsInterface(WebView webView) {
        // Every public @JavascriptInterface method of JsInterface becomes callable from page
        // script as window.jsInterface.<name>.
        webView.addJavascriptInterface(new JsInterface(activity), "jsInterface");
    }

    /**
     * 调用js函数    Android直接调用JS函数
     *
     * @param webView      webView
     * @param functionName 函数名
     * @param isWithParam  是否带参数
     */
    @SuppressLint("NewApi")
    public void callJsFunction(WebView webView, String functionName, boolean isWithParam) {
        final String scriptSource;
        if (isWithParam) {
            // Calls the page function, then passes its return value to the native method of the
            // same name on window.jsInterface, so the page and JsInterface must both define
            // functionName.
            scriptSource = "javascript:(function(){var params =" + functionName + "(); window.jsInterface." + functionName + "(params);  })()";
        } else {
            scriptSource = "javascript:(function(){" + functionName + "(); window.jsInterface." + functionName + "();  })()";
        }
        // evaluateJavascript exists from KITKAT on; older versions run the same text as a
        // javascript: URL, which is why the script carries that prefix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(scriptSource, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    onResult((String) value);
                }

                public void onResult(String result) {
                }
            });
        } else {
            webView.loadUrl(scriptSource);
        }
    }

    /**
     * 调用js函数    Android直接调用JS函数
     *
     * @param webView      webView
     * @param scriptSource 脚本代码片段
     */
    public void evaluateScript(WebView webView, String scriptSource) {
        // Unlike callJsFunction, the script is passed unchanged, so on versions before KITKAT it
        // only runs through loadUrl if the caller already prefixed it with "javascript:".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(scriptSource, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    onResult((String) value);
                }

                public void onResult(String result) {
                }
            });
        } else {
            webView.loadUrl(scriptSource);
        }
    }

    /*************************分享************************************/

    /**
     * 分享
     *
     * @param shareParams 图片imageUrl@#$标题title@#$正则文字专有化名称text@#$分享给好友跳转的URL
     */
    public void shareWithParams(String[] shareParams) {
        // Any failure is caught and only logged, including an array shorter than four items, which
        // throws before the dialog is built, so nothing is shown.
        try {
            String imgUrl = shareParams[0];
            String shareTitle = shareParams[1];
            String shareText = shareParams[2];
            String URL = shareParams[3];
            String type = null;
            // An optional fifth item sets the share type; any other length beyond four is ignored.
            if (shareParams.length == 5) {
                type = shareParams[4];
            }
            ShareDialog2 mShareDialog2 = new ShareDialog2(activity, "5");
            mShareDialog2.setShareTitle(shareTitle);
            mShareDialog2.setShareText(shareText);
            mShareDialog2.setShareImageUrl(imgUrl);
            mShareDialog2.init();
            mShareDialog2.setShareUrl(URL);
            mShareDialog2.setExtraItemsVisible(false);
            if (type != null && !TextUtils.isEmpty(type)) {
                mShareDialog2.setShareType(type);
            }
            WeChatLoginManager manager = WeChatLoginManager.getInstance(activity);
            Tencent tencent = QQLoginActivity.getTencent(activity);
            boolean isWeixin = manager.isWeChatInstalled();
            // The QQ option depends on the Tencent SDK's SSO check, and both WeChat options depend
            // on whether WeChat is installed.
            mShareDialog2.showShareDialog(true, tencent.isSupportSSOLogin(activity), isWeixin, isWeixin, true, true, true, true,"4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginWithWechat(WebView webView) {
        // The dialog is built once; later calls reuse it so that WebLoginCallback always dismisses
        // the same instance.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(activity);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        LoginDispatcher mLoginDispatcher = new LoginDispatcher();
        // The callback keeps the WebView so that a successful login can push the WeChat nickname,
        // avatar and uid back into the page.
        mLoginDispatcher.dispatchLogin(activity, 4, true, new WebLoginCallback(activity, null, webView));
    }

    public void openHomeTab() {
        Intent i = new Intent(activity, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and finishes the activities above
        // it; the "type" extra is 0 here and 1 in openMessageTab.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("type", 0);
        activity.startActivity(i);
    }

    public void clearCache() {
        // Only starts the main activity through NavigationHelper; this method touches no cache
        // itself.
        NavigationHelper.startMainActivity(activity);
    }

    public void openMessageTab() {
        Intent i = new Intent(activity, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("type", 1);
        activity.startActivity(i);
    }

    public void openFeedback() {
        Intent intent = new Intent(activity, OfflineFeedbackActivity.class);
        activity.startActivity(intent);
    }

    public void openLoginPage() {
        // Does nothing when a user is already logged in.
        if (!SystemInfoUtils.isUserLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    public void openMall(String url) {
        Intent intent = new Intent(activity, MallAndHuodongActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public void openInviteFriend() {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        activity.startActivity(intent);
    }

    public void openMineBonus() {
        // Logged-out users are sent to login with "from" set to 1 instead of opening the bonus
        // screen.
        if (SystemInfoUtils.isUserLoggedIn()) {
            Intent intent = new Intent(activity, MineBonusActivity.class);
            intent.putExtra("redirectType", 0);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("from", 1);
            activity.startActivity(intent);
        }
    }

    public void openTaskCenter() {
        Intent intent = new Intent(activity, TaskCenterActivity.class);
        activity.startActivity(intent);
    }

    public void openFound() {
        Intent intent = new Intent(activity, FoundActivity.class);
        activity.startActivity(intent);
    }

    public void pushUserInfo(WebView webView) {
        // Offline users are reported with accid "0", and bonus and money also fall back to "0".
        String accid = "0";
        if (AccountManager.getInstance(activity).isOnLine()) {
            accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        }
        String mobile = AccountManager.getInstance(activity).getMobileAccount();
        String username = "";
        // getCurrentLoginInfo is fetched again for each read; a null result leaves an empty
        // username and the default avatar.
        if (AccountManager.getInstance(AppUtils.getContext()).getCurrentLoginInfo(activity) != null) {
            username = AccountManager.getInstance(AppUtils.getContext()).getCurrentLoginInfo(activity).getNickname();
        }
        // Fixed default avatar URL, also used when the login info has an empty figure URL.
        String propic = "https://imgmini.eastday.com/ttapp/default.png";
        if (AccountManager.getInstance(AppUtils.getContext()).getCurrentLoginInfo(activity) != null) {
            if (TextUtils.isEmpty(AccountManager.getInstance(AppUtils.getContext()).getCurrentLoginInfo(activity).getFigureurl())) {
                propic = "https://imgmini.eastday.com/ttapp/default.png";
            } else {
                propic = AccountManager.getInstance(AppUtils.getContext()).getCurrentLoginInfo(activity).getFigureurl();
            }
        }
        String bonus = "0";
        if (AccountManager.getInstance(activity).isOnLine()) {
            bonus = MainUserPage.BONUS;
        }
        String money = "0";
        if (AccountManager.getInstance(activity).isOnLine()) {
            money = MainUserPage.MONEY;
        }
        // Arguments are double-quoted; only username and propic go through escapeJs, and an empty
        // bonus or money is sent as "0".
        webView.loadUrl("javascript:setUserInfo(\"" + accid + "\",\"" + mobile + "\",\"" + escapeJs(username) + "\",\"" + escapeJs(propic) + "\",\"" + (TextUtils.isEmpty(bonus) ? "0" : bonus) + "\",\"" + (TextUtils.isEmpty(money) ? "0" : money) + "\")");
    }


    public void pushClientInfo(WebView webView) {
        String userdeviceid = SystemUtils.getDeviceToken(AppUtils.getContext());
        String appid = AppConfig.appTypeId;
        String channel = SystemInfoUtils.getChannelName();
        String imei = SystemUtils.getDeviceUniqueId(AppUtils.getContext());
        String phonetype = SystemUtils.getModel();
        String b64phonetype = null;
        try {
            // Base64 with NO_WRAP keeps the model name on one line with no quote characters inside
            // the single-quoted argument; if encoding fails the value stays null and the page
            // receives the text "null".
            b64phonetype = Base64.encodeToString(phonetype.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String platform = SystemInfoUtils.getPlatformCode();
        // Sends device token, app type id, channel, device id, Base64 model and platform code as
        // six single-quoted string arguments, in that order.
        webView.loadUrl("javascript:setClientInfo('" + userdeviceid + "','" + appid + "','" + channel + "','" + imei + "','" + b64phonetype + "','" + platform + "')");
    }

    /**
     * 转义后放入js字符串字面量，避免用户数据破坏脚本
     */
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled; for example a"b becomes a\"b. String.valueOf turns a null value into the text
        // "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * @param webdata 图片imageUrl@#$标题title@#$正则文字专有化名称text@#$分享给好友跳转的URL
     */
    private void shareArticle(String webdata, String channelType) {
        if (webdata != null) {
            // The pattern matches the literal separator @#$ (the regex escape stands for a dollar
            // sign, not an end anchor), and limit -1 keeps trailing empty fields, so
            // "img@#$t@#$x@#$" gives four items with an empty URL.
            String[] dataList = webdata.split("@#\\u0024", -1);
            // Fewer than four fields ends quietly with no share.
            if (dataList.length < 4) {
                return;
            }
            String imgUrl = dataList[0];
            String shareTitle = dataList[1];
            String shareText = dataList[2];
            String URL = dataList[3];
            ShareParams mShareParams = new ShareParams();
            mShareParams.setTitle(shareTitle);
            mShareParams.setSubTitle(shareTitle);
            mShareParams.setText(shareText);
            mShareParams.setImageUrl(imgUrl);
            // Title is used as both title and subtitle.
            mShareParams.setShareType(4);
            mShareParams.setUrl(URL);
            ShareDispatcher mShareDispatcher = new ShareDispatcher(activity, mShareParams);
            // Channel codes come only from the JsInterface wrappers; an unknown code builds the
            // dispatcher but shares nothing.
            if ("wxhy".equals(channelType)) {
                // WeChat target 0 is used for the wxhy channel and 1 for wxpyq.
                mShareDispatcher.shareToWeChat(0);
            } else if ("wxpyq".equals(channelType)) {
                mShareDispatcher.shareToWeChat(1);
            } else if ("qqhy".equals(channelType)) {
                mShareDispatcher.shareToQqWithLandscape(false);
            } else if ("qqkj".equals(channelType)) {
                mShareDispatcher.shareToQzoneWithLandscape(false);
            } else if ("xlwb".equals(channelType)) {
                mShareDispatcher.shareToSina();
            }
        }
    }

    /**
     * 复制文本到粘贴板
     */
    private void copyToClipboard(Context ctx, String text) {
        String imei = SystemUtils.getImei(AppState.getContext());
        boolean isTestDevice = AppDebugConfig.isDebugDevice(imei);
        // Copies only on a debug device (matched by IMEI) or when ContextPermission.isGranted
        // passes; clipboard errors are caught and logged.
        if (isTestDevice || ContextPermission.isGranted(ctx, null)) {
            try {
                ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("simple text", text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseCarouselPosition(String carouselPosition) {
        // Reads the second and fourth comma-separated values as top and height, for example
        // "0,120,360,200" gives carouselTop 120 and carouselHeight 320; input with fewer than four
        // values throws here.
        String[] split = carouselPosition.split(",");
        carouselTop = StringUtils.safeParseInt(split[1]);
        int carouselTmpHeight = StringUtils.safeParseInt(split[3]);
        carouselHeight = carouselTop + carouselTmpHeight;
    }

    public void openBonusTask() {
        // ClickUtils.isClickAllowed throttles repeated calls; rejected calls return without any
        // effect.
        if(!ClickUtils.isClickAllowed()) return;
        String account;
        String mobileNumber;
        if (SystemInfoUtils.isUserLoggedIn()) {
            // Both strings are empty and are passed on to LoginHelper with selection 1; logged-out
            // users get the login screen instead.
            account = mobileNumber = "";
            LoginHelper mLoginHelper = new LoginHelper(activity);
            mLoginHelper.onLoginSelected(1, account, mobileNumber);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    public void openWakableTuer() {
        if(!ClickUtils.isClickAllowed()) return;
        if (SystemInfoUtils.isUserLoggedIn()) {
            Intent intent = new Intent(activity, WakableTuerActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Logged-out users are sent to login with "from" set to 24.
            intent.putExtra("from", 24);
            activity.startActivity(intent);
        }
    }



    public View.OnTouchListener createTouchListener(final WebView innerWebView, final boolean showHeadTitle) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float density = activity.getResources().getDisplayMetrics().density;
                // Vertical position in the scrolled content: the view's scroll offset plus the raw
                // screen Y of the touch.
                float contentY = v.getScrollY() + event.getRawY();
                if (innerWebView != null) {
                    switch (event.getAction()) {
                        // Only the down event decides; the choice holds for the rest of the
                        // gesture.
                        case MotionEvent.ACTION_DOWN:
                            int statusBarHeight = ScreenUtils.getStatusBarHeight((Context) activity);
                            if (showHeadTitle) {
                                // Adds 44dp for the title bar when it is shown, so the page origin
                                // is measured below both bars.
                                statusBarHeight += AppUtils.dpToPx(44);
                            }
                            if (carouselHeight > 0) {
                                // Converts page units to pixels, for example density 3, top 120,
                                // bottom 320 and a 72px status bar give 432 to 1032.
                                int carouselTopScreen = (int) (carouselTop * density) + statusBarHeight;
                                int carouselBottomScreen = (int) (carouselHeight * density) + statusBarHeight;
                                // Inside the carousel, ancestors are asked not to intercept so
                                // swipes reach the page; outside, interception is allowed again.
                                if (contentY > carouselTopScreen && contentY < carouselBottomScreen) {
                                    innerWebView.requestDisallowInterceptTouchEvent(true);
                                } else {
                                    innerWebView.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so the WebView still handles it
                // normally.
                return false;
            }
        };
    }

    /**
     * Login result handler for loginWithWechat; it dismisses the shared dialog before handing the
     * result to NetErrorHandler.
     */
    class WebLoginCallback extends NetErrorHandler {
        private WebView webView;

        public WebLoginCallback(Context mContext, Dialog mDialog) {
            super(mContext, mDialog);
        }

        public WebLoginCallback(Context mContext, Dialog mDialog, WebView webView) {
            this(mContext, mDialog);
            this.webView = webView;
        }

        @Override
        public boolean onObject(Object data) {
            // Dismissed before anything else, so the dialog closes whatever the result.
            if (progressDialog != null)
                progressDialog.dismiss();
            if (data != null) {
                if (data instanceof LoginInfo) {
                    LoginInfo info = (LoginInfo) data;
                    // Nickname and avatar URL are escaped for the single-quoted JavaScript call;
                    // the uid is inserted as is.
                    String script = "javascript:setUserWxInfo('" + escapeJs(info.getNickname()) + "','" + escapeJs(info.getFigureurl()) + "','" + info.getToken().getUid() + "')";
                    // The same script is copied to the clipboard before it runs in the page, only
                    // when copyToClipboard's device or permission check passes.
                    copyToClipboard(activity, script);
                    webView.loadUrl(script);
                }
            }

            return super.onObject(data);
        }

        @Override
        public boolean onCode(int code) {
            if (progressDialog != null)
                progressDialog.dismiss();
            // Code 1 shows the authorization-cancelled toast and code 2 the authorization-failed
            // toast; other codes show nothing here before the base handler runs.
            switch (code) {
                case 1:
                    AppUtils.showToast(AppUtils.getString4(R.string.authorization_to_cancel));
                    break;
                case 2:
                    AppUtils.showToast(AppUtils.getString4(R.string.authorization_to_faile));
                    break;
            }
            return super.onCode(code);
        }
    }

    /**
     * js调用原生
     */
    public class JsInterface {
        /**
         * Context passed by injectJsInterface; the methods below use the outer activity rather
         * than this field.
         */
        Context context;

        public JsInterface(Context context) {
            super();
            this.context = context;
        }

        /**
         * Called from page script on the WebView's JavaScript bridge thread rather than the UI
         * thread, as with every method below; opens the given URL in MallAndHuodongActivity.
         */
        @JavascriptInterface
        public void newWebViewWithUrl(String url) {
            openMall(url);
        }


        /**
         * 分享
         *
         * @param webdata 图片imageUrl@#$标题title@#$正则文字专有化名称text@#$分享给好友跳转的URL
         */
        @JavascriptInterface
        public void shareWithWebdata(String webdata) {
            if (webdata != null) {
                // No split limit here, so trailing empty fields are dropped; a missing URL makes
                // the array shorter than four and shareWithParams then shows nothing.
                String[] dataList = webdata.split("@#\\u0024");
                shareWithParams(dataList);
            }
        }

        @JavascriptInterface
        public void shareWithWebdataToWXHY(String webdata) {
            shareArticle(webdata, "wxhy");
        }

        @JavascriptInterface
        public void shareWithWebdataToWXPYQ(String webdata) {
            shareArticle(webdata, "wxpyq");
        }

        @JavascriptInterface
        public void shareWithWebdataToQQ(String webdata) {
            shareArticle(webdata, "qqhy");
        }

        @JavascriptInterface
        public void shareWithWebdataToQQKJ(String webdata) {
            shareArticle(webdata, "qqkj");
        }

        @JavascriptInterface
        public void shareWithWebdataToSINAWB(String webdata) {
            shareArticle(webdata, "xlwb");
        }

        /**
         * 关闭页面并提示用户信息
         *
         * @param info 提示信息
         */
        @JavascriptInterface
        public void closeWebViewWithToast(String info) {
            // Shows the toast for 1000 ms, then sets RESULT_OK before finishing so the launching
            // screen receives an OK result.
            MToast.showToast(activity, info, 1000, true);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        /**
         * 获取轮播位置
         */
        @JavascriptInterface
        public void obtainCarouselPosition(String carouselPosition) {
            // Skips empty input and the text "undefined", which is what a JavaScript undefined
            // value becomes when passed as a string.
            if (!TextUtils.isEmpty(carouselPosition) && !"undefined".equals(carouselPosition)) {
                parseCarouselPosition(carouselPosition);
            }
        }
    }
}
