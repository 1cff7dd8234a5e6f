/*
 * Connects a WebView page to native share, login and navigation screens, in both directions.
 * Native code injects a JsInterface under the name "jsInterface"; the page calls its annotated
 * methods, which route into shareToPlatform, showShareDialog or goToLogin on the enclosing bridge.
 * In the other direction, callJsMethod, sendUserInfo and sendClientInfo build javascript: strings
 * that run page functions or pass account and device values to them. Every method works through
 * the one Activity captured at construction, so addJsInterface must run before the page can call
 * back, and the open* and goTo* methods run on that Activity.
 */
package com.cyralin.eastfirst.utils.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.action.ShareDispatcher;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.login.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.WakableTuerActivity;
import com.cyralin.eastfirst.common.view.widget.MainUserPage;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.tencent.tauth.Tencent;
import com.toutiao.yangtse.R;

import java.io.UnsupportedEncodingException;

public class WebJsBridge {
    /**
     * Used as the launch context for every Intent, share dispatcher and dialog created by the
     * bridge.
     */
    Activity activity;

    public WebJsBridge(Context context) {
        // The cast makes an Activity the required argument; passing any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(WebView webView) {
        // Each call injects a new JsInterface; the page reaches it as window.jsInterface, the same
        // name that callJsMethod writes into its scripts.
        webView.addJavascriptInterface(new JsInterface(activity), "jsInterface");
    }

    public void shareToPlatform(String str, String platformType) {
        String[] split = str.split("@#\\u0024", -1);
        // Payloads with fewer than four fields are dropped without any share attempt.
        if (split.length < 4) {
            return;
        }
        String imgUrl = split[0];
        String title = split[1];
        String text = split[2];
        String linkUrl = split[3];
        ShareParams PageSource = new ShareParams();
        PageSource.setTitle(title);
        PageSource.setSubTitle(title);
        PageSource.setText(text);
        PageSource.setImageUrl(imgUrl);
        // Share type 4 is fixed for every web-initiated share; the title is used as the subtitle
        // as well.
        PageSource.setShareType(4);
        PageSource.setUrl(linkUrl);
        ShareDispatcher shareDispatcher = new ShareDispatcher(activity, PageSource);

        // Platform codes come only from the JsInterface methods; an unknown code builds the
        // dispatcher but shares nothing.
        if ("wxhy".equals(platformType)) {//微信好友
            shareDispatcher.shareToWeChat(0);
        } else if ("wxpyq".equals(platformType)) {//微信朋友圈
            shareDispatcher.shareToWeChat(1);

        } else if ("qqhy".equals(platformType)) {//qq好友
            shareDispatcher.shareToQqWithLandscape(false);

        } else if ("qqkj".equals(platformType)) {//qq空间
            shareDispatcher.shareToQzoneWithLandscape(false);
        } else if ("xlwb".equals(platformType)) {//新浪微博

            shareDispatcher.shareToSina();
        }


    }

    public void showShareDialog(String str) {
        try {
            // Without a limit, trailing empty fields are discarded, so "img@#$t@#$x@#$" gives
            // three parts and split[3] throws; the catch below turns that into a logged stack
            // trace and no dialog.
            String[] split = str.split("@#\\u0024");
            String imgUrl = split[0];
            String title = split[1];
            String text = split[2];
            String linkUrl = split[3];
            ShareDialog2 shareDialog = new ShareDialog2(activity, "5");
            shareDialog.setTitle(title);
            shareDialog.setText(text);
            shareDialog.setImageUrl(imgUrl);
            // prepare() runs after title, text and image are set and before the URL and night
            // mode.
            shareDialog.prepare();
            shareDialog.setUrl(linkUrl);
            shareDialog.setNightMode(false);


            WeChatLoginManager weChatApiManager = WeChatLoginManager.getInstance(activity);
            Tencent qqAuth = QQLoginActivity.getTencent(activity);
            boolean weChanIsSupport = weChatApiManager.isWeChatInstalled();//微信是否支持
            boolean qqIsSupport = qqAuth.isSupportSSOLogin(activity);//qq是否支持
            // The QQ flag comes from the Tencent SSO check and the WeChat install check fills two
            // slots; the other flags are always true.
            shareDialog.showPlatforms(true, qqIsSupport, weChanIsSupport, weChanIsSupport, true, true, true, true, "4");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @SuppressLint("NewApi")
    public void callJsMethod(WebView webView, String str, boolean with) {
        String url;
        if (with) {
            url = "javascript:" +
                    "(function(){" +
                    "var params =" + str + "(); " +
                    "window.jsInterface." + str + "(params); " +
                    " })()";
        } else {
            url = "javascript:" +
                    "(function(){" +
                    "window.jsInterface." + str + "(); " +
                    " })()";
        }
        // evaluateJavascript exists from API 19; older releases run the same javascript: URL
        // through loadUrl.
        if (Build.VERSION.SDK_INT >= 19) {

            webView.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // the script result is ignored
                }
            });
        } else {
            webView.loadUrl(url);
        }

    }

    public void sendUserInfo(WebView webView) {
        String userId;
        String phone;
        String nickName;
        String imgUrl;
        String isLvetyLogin;
        String totalMoney;
        // A logged-out user is reported with id "0" rather than the stored id.
        if (AccountManager.getInstance(activity).isLogin()) {
            userId = AccountManager.getInstance(AppUtils.getContext()).getUserId();
        } else {
            userId = "0";
        }
        phone = AccountManager.getInstance(activity).getPhone();
        // When no user info object exists, the nickname is empty and the default image is used;
        // otherwise an empty figure URL also falls back to the default image.
        if (AccountManager.getInstance(AppUtils.getContext()).getUserInfo(activity) == null) {
            nickName = "";
            imgUrl = "https://images.example/default.png";
        } else {
            nickName = AccountManager.getInstance(AppUtils.getContext()).getUserInfo(activity).getNickname();
            if (AccountManager.getInstance(AppUtils.getContext()).getUserInfo(activity) == null) {
                imgUrl = "https://images.example/default.png";
            } else {
                if (TextUtils.isEmpty(AccountManager.getInstance(AppUtils.getContext()).getUserInfo(activity).getFigureurl())) {
                    imgUrl = "https://images.example/default.png";
                } else {
                    imgUrl = AccountManager.getInstance(AppUtils.getContext()).getUserInfo(activity).getFigureurl();
                }
            }
        }

        // Bonus and money come from MainUserPage's static fields only when logged in; the empty
        // checks below also turn an empty static value into "0".
        if (AccountManager.getInstance(activity).isLogin()) {
            isLvetyLogin = MainUserPage.BONUS;
        } else {
            isLvetyLogin = "0";
        }
        if (AccountManager.getInstance(activity).isLogin()) {
            totalMoney = MainUserPage.MONEY;
        } else {
            totalMoney = "0";
        }
        if (TextUtils.isEmpty(isLvetyLogin)) {
            isLvetyLogin = "0";
        }
        if (TextUtils.isEmpty(totalMoney)) {
            totalMoney = "0";
        }

        // Each value goes through escapeJs and sits inside double quotes; a null phone comes back
        // from escapeJs as null, which string concatenation writes as the text null.
        webView.loadUrl("javascript:setUserInfo(\"" + escapeJs(userId) + "\",\"" + escapeJs(phone) + "\",\"" + escapeJs(nickName) + "\",\"" + escapeJs(imgUrl) + "\",\"" + escapeJs(isLvetyLogin) + "\",\"" + escapeJs(totalMoney) + "\")");
    }

    // Escapes a value for use inside a quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void sendClientInfo(WebView webView) {

        String imei = SystemUtils.getImei(AppUtils.getContext());
        String appTypeId = AppConfig.appTypeId;
        String channel = SystemInfoUtils.getChannel();
        String deviceId = SystemUtils.getDeviceId(AppUtils.getContext());
        String deviceName = SystemUtils.getDeviceName();
        try {
            // The device name is Base64 encoded from its UTF-8 bytes with NO_WRAP, so the result
            // has no line breaks inside the single-quoted argument.
            deviceName = Base64.encodeToString(deviceName.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            deviceName = null;
        }
        String sCRegion;
        sCRegion = SystemInfoUtils.getRegion();
        // The values are placed inside single quotes exactly as returned, without passing through
        // escapeJs.
        webView.loadUrl("javascript:setClientInfo('" + imei + "','" + appTypeId + "','" + channel + "','" + deviceId + "','" + deviceName + "','" + sCRegion + "')");
    }


    public class JsInterface {
        Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void shareWithWebdata(String str) {
            // The string uses the same four-field "@#$" format as shareToPlatform, but goes
            // through the dialog so the user chooses the platform.
            showShareDialog(str);
        }

        /**
         * 跳转到登录界面
         */
        @JavascriptInterface
        public void goToViewLogin() {
            goToLogin();
        }

        @JavascriptInterface
        public void shareWithWebdataToWXHY(String str) {//微信好友
            shareToPlatform(str, "wxhy");

        }

        @JavascriptInterface
        public void shareWithWebdataToWXPYQ(String str) {//微信朋友圈
            shareToPlatform(str, "wxpyq");
        }

        @JavascriptInterface
        public void shareWithWebdataToQQ(String str) {//qq 好友
            shareToPlatform(str, "qqhy");
        }

        @JavascriptInterface
        public void shareWithWebdataToQQKJ(String str) {//qq空间
            shareToPlatform(str, "qqkj");
        }

        @JavascriptInterface
        public void shareWithWebdataToSINAWB(String str) {//新浪微博
            shareToPlatform(str, "xlwb");
        }

        @JavascriptInterface
        public void setUserInfo(String uid, String phone, String nickname, String imgUrl, String isLuckyLogin, String totalMoney) {
            Log.i("JsInterface", "setUserInfo: " + uid + phone + nickname + imgUrl + isLuckyLogin + totalMoney);
        }
    }

    //邀请好友
    public void openInviteFriend() {

        // Nothing happens when ClickUtils.canClick() returns false; the same gate wraps every
        // open* method.
        if (ClickUtils.canClick()) {
            if (SystemInfoUtils.isLoggedIn()) {
                Intent intentInvite = new Intent(AppUtils.getContext(), InviteFriendActivity.class);
                activity.startActivity(intentInvite);
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                // Each login fallback passes its own "from" value so LoginActivity can tell which
                // entry point sent the user.
                intent.putExtra("from", 3);
                activity.startActivity(intent);
            }
            // The slide transition follows either branch, so it animates both the target screen
            // and the login screen.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }


    }

    public void startLoginHelper() {
        if (ClickUtils.canClick()) {
            if (SystemInfoUtils.isLoggedIn()) {
                // Logged-in users go to LoginHelper.onLoginSelected with type 1 and empty strings;
                // others get a plain login screen with no "from" extra.
                new LoginHelper(activity).onLoginSelected(1, "", "");
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }
    }

    //跳转到唤醒界面
    public void openWakeUpPage() {
        if (ClickUtils.canClick()) {
            if (SystemInfoUtils.isLoggedIn()) {
                Intent intent = new Intent(activity, WakableTuerActivity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", 24);
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    //跳转到我的乐币界面
    public void openMineBonus() {
        if (ClickUtils.canClick()) {
            if (SystemInfoUtils.isLoggedIn()) {
                Intent intent1 = new Intent(activity, MineBonusActivity.class);
                // redirectType 0 is always passed to MineBonusActivity.
                intent1.putExtra("redirectType", 0);
                activity.startActivity(intent1);
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", 1);
                activity.startActivity(intent);
            }

            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    //跳转到建议回馈界面
    public void openOfflineFeedback() {
        if (ClickUtils.canClick()) {
            // Opens without a login check, unlike the bonus, invite and wake-up screens.
            Intent intentNetFb = new Intent(activity, OfflineFeedbackActivity.class);
            activity.startActivity(intentNetFb);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void openTaskCenter() {
        if (ClickUtils.canClick()) {
            Intent intentTaskCenter = new Intent(activity, TaskCenterActivity.class);
            activity.startActivity(intentTaskCenter);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    /**
     * 跳转到登录界面
     */
    public void goToLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Request code 2 is how the hosting Activity's onActivityResult tells this login apart; no
        // transition is applied here.
        activity.startActivityForResult(intent, 2);

    }

    /*
     * The names the activity web page (HuoDongActivity) uses for the calls above.
     */

    /** Adds the "jsInterface" object to the page (addJsInterface). */
    public void bindWebView(WebView webView) {
        // The methods below keep the page-facing names and each one delegates to a single method
        // above.
        addJsInterface(webView);
    }

    /** Asks the page to call back jsInterface.<action>, with the page's own params when withParams. */
    public void share(WebView webView, String action, boolean withParams) {
        // action must name both a page function and a JsInterface method when withParams is true.
        callJsMethod(webView, action, withParams);
    }

    /** Hands the signed-in user to the page's setUserInfo script (sendUserInfo). */
    public void setUserInfo(WebView webView) {
        sendUserInfo(webView);
    }

    /** My bonus (wallet) screen, or login first. */
    public void goToWallet() {
        openMineBonus();
    }

    /** Task center. */
    public void goToMission() {
        openTaskCenter();
    }

    /** Invite friends, or login first. */
    public void goToInvitation() {
        openInviteFriend();
    }

    /** Feedback screen. */
    public void goToFeedback() {
        openOfflineFeedback();
    }

    /** Phone binding (sms verification, type 9) for a signed-in user, else login. */
    public void goToBindMobile() {
        // Follows startLoginHelper's branches: LoginHelper for a logged-in user, LoginActivity
        // otherwise.
        startLoginHelper();
    }

    /** Wake-up-apprentice page, or login first. */
    public void goToWakeupApprentice() {
        openWakeUpPage();
    }
}
