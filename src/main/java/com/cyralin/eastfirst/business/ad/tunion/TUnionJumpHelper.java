/*
 * Wraps the TUnion SDK for in-app web pages and ad clicks. It initialises the SDK once and lets a
 * WebView client pass login, logout, JS prompt and activity-result events to the SDK's login and
 * jump services. It also opens matching links through the jump service. Service lookups can return
 * null, and most entry points then return false or -1 or report failure, so callers fall back to
 * normal handling. The static state shared by all callers is the init flag and the time of the
 * last successful logout, which briefly suppresses the login page.
 */
package com.cyralin.eastfirst.business.ad.tunion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.Toast;

import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.jump.TUnionJumpCallback;
import com.telnenor.tunion.sdk.jump.page.TUnionJumpPageFactory;
import com.telnenor.tunion.sdk.jump.page.TUnionJumpUrlPage;
import com.telnenor.tunion.sdk.login.TUnionLoginAuthCallback;
import com.telnenor.tunion.sdk.login.TUnionLoginCallback;
import com.telnenor.tunion.sdk.service.ITUnionJumpService;
import com.telnenor.tunion.sdk.service.ITUnionLoginService;
import com.telnenor.tunion.trade.base.ITUnionWebView;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.telnenor.tunion.trade.convert.TUnionMediaParams;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class TUnionJumpHelper {

    /**
     * Set before the version check and the init call, so a skipped or failed init is never retried
     * in this process.
     */
    private static boolean sdkInitialized = false;
    private static final String TAG = TUnionJumpHelper.class.getCanonicalName();
    /**
     * Time of the last successful SDK logout in milliseconds; 0 means none has happened or it was
     * already used by the login check.
     */
    private static long lastLogoutTime = 0;

    /**
     * Adapts a WebView to the SDK's ITUnionWebView; with a null WebView the getters return null
     * and the other methods do nothing.
     */
    public static class TUnionWebViewAdapter implements ITUnionWebView {
        private WebView webView;

        public TUnionWebViewAdapter(WebView webView) {
            this.webView = webView;
        }

        @Override
        public String getUrl() {
            if (webView == null) {
                return null;
            }

            return webView.getUrl();
        }

        @Override
        public void loadUrl(final String url) {
            // Posted to the main handler so the load runs on the UI thread whichever thread calls
            // it; reload and the user-agent methods run on the caller's thread.
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            });
        }

        @Override
        public void reload() {
            if (webView != null) {
                webView.reload();
            }
        }

        @Override
        public String getUserAgent() {
            if (webView == null) {
                return null;
            }

            return webView.getSettings().getUserAgentString();
        }

        @Override
        public void setUserAgent(String userAgent) {
            if (webView == null) {
                return;
            }

            webView.getSettings().setUserAgentString(userAgent);
        }
    }

    public static void initSdk(Context context) {
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        // Below API 14 the SDK is not initialised, and the other entry points check the same level
        // before using it.
        if (Build.VERSION.SDK_INT < 14) {
            return;
        }
        try {
            // Passes the application context rather than the caller's, with the app key and ad id
            // taken from string resources.
            TUnionSDK.init(context.getApplicationContext(),
                    context.getString(R.string.taoBaoAppKey),
                    context.getString(R.string.taoBaoAdId));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 触发登录跳转
     */
    public static boolean handleUrlOverride(final Activity activity, final WebView webView, String url) {
        // Returns true when the SDK or an app scheme takes the URL and the WebView must not load
        // it; false lets the WebView load it normally.
        if (Build.VERSION.SDK_INT < 14) {
            return false;
        }

        ITUnionLoginService tUnionLoginService = TUnionSDK.getInstance().getService(ITUnionLoginService.class);
        ITUnionJumpService tUnionJumpService = TUnionSDK.getInstance().getService(ITUnionJumpService.class);
        if (tUnionLoginService == null || tUnionJumpService == null) {
            return false;
        }

        if (tUnionLoginService.isLoginUrl(url)) {
            // A login URL within 10 s of a successful logout is let through once. For example,
            // logout at 1000 ms and a login URL at 5000 ms gives 4000 < 10000, so it returns false
            // and clears the timestamp, and the next login URL shows the SDK login again.
            if (System.currentTimeMillis() - lastLogoutTime < 10 * 1000) {
                Log.d(TAG, "showLoginForUrlJump:LoginOutTime < MAX_LOG_OUT_INVALID_TIME");
                lastLogoutTime = 0;
                return false;
            }

            tUnionLoginService.showLogin(activity, new TUnionLoginAuthCallback() {
                @Override
                public void onSuccess(String s) {
                    // On login success the page is requested again.
                    webView.reload();
                    Log.d(TAG, "Login onSuccess:" + s);
                    Toast.makeText(activity, "Login onSuccess:", Toast.LENGTH_LONG);
                }

                @Override
                public void onFailure(int i, String s) {
                    Log.d(TAG, "Login onFailure:" + i + "," + s);
                    Toast.makeText(activity, "Login onFailure:" + i + "," + s, Toast.LENGTH_LONG);
                }
            });
            // 返回 true：表示当前 url 被拦截，交由 SDK 处理即可
            return true;
        } else if (tUnionLoginService.isLogoutUrl(url)) {
            tUnionLoginService.logout(activity, new TUnionLoginCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    Log.d(TAG, "Logout onFailure:");
                    Toast.makeText(activity, "Logout onFailure:" + code + "," + msg, Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "Logout onSuccess:");
                    // Recording the time here arms the 10 s check in the login branch.
                    lastLogoutTime = System.currentTimeMillis();
                    webView.reload();
                    Toast.makeText(activity, "Logout onSuccess:", Toast.LENGTH_LONG);
                }
            });
            return true;
        } else {
            // 返回 true：表示当前 url 被拦截，正在跳转中，由登录 SDK 处理即可
            return isTaobaoScheme(url) || (activity != null & tUnionLoginService != null) && (tUnionLoginService.shouldOverrideUrlLoading(activity, new TUnionWebViewAdapter(webView), url))
            || url.startsWith("intent");

        }
    }

    private static boolean isTaobaoScheme(String url) {
        // Matches only the exact, case-sensitive prefix "taobao:".
        return url.startsWith("taobao:");
    }

    /**
     * 交由导购 SDK 处理 JS prompt
     */
    public static boolean handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (Build.VERSION.SDK_INT < 14) {
            return false;
        }

        // True only when the service exists and reports that it handled the prompt through result.
        ITUnionJumpService tUnionJumpService = TUnionSDK.getInstance().getService(ITUnionJumpService.class);
        return tUnionJumpService != null && tUnionJumpService.onJsPrompt(url, message, defaultValue, result);
    }

    /**
     * 转发 activityResult 给登录 SDK
     */
    public static void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT < 14) {
            return;
        }

        // Passes results from screens the login service started, such as the login shown by
        // handleUrlOverride, back to that service.
        ITUnionLoginService tUnionLoginService = TUnionSDK.getInstance().getService(ITUnionLoginService.class);
        if (tUnionLoginService != null) {
            tUnionLoginService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 触发淘宝跳转
     *
     * @param jumpUrl 跳转地址
     * @param callback 跳转回调
     * @return 0 表示已交由 SDK 跳转，-1 表示未处理
     */
    public static int openTaobaoUrl(final Activity activity, final String jumpUrl, final TUnionJumpCallback callback) {

        // Accepts any URL containing "taobao.com" or "tmall.com", with any scheme, which is looser
        // than isTaobaoUrl.
        if (jumpUrl == null || (!jumpUrl.contains("taobao.com") && !jumpUrl.contains("tmall.com"))) {
            return -1;
        }

        if (Build.VERSION.SDK_INT < 14) {
            return -1;
        }

        ITUnionJumpService tUnionJumpService = TUnionSDK.getInstance().getService(ITUnionJumpService.class);//导购SDK服务

        if (tUnionJumpService == null) {
            return -1;
        }

        final TUnionJumpUrlPage tUnionJumpPage = TUnionJumpPageFactory.createJumpUrlPage(jumpUrl);//跳转类型
        //初始化媒体侧自定义渠道追踪参数
        TUnionMediaParams params = new TUnionMediaParams();
        // 设置 Referer
        String uaReferer = activity.getString(R.string.softname) + "://m.sdk.com";

        // Returns 0 right after handing off; the outcome arrives later through callback, not
        // through the return value.
        tUnionJumpService.show(activity, TUnionJumpType.NATIVE, tUnionJumpPage,
                uaReferer, params, callback);
        return 0;
    }

    /**
     * 触发淘宝跳转
     *
     * @param jumpUrl 跳转地址
     * @param callback 跳转回调
     */
    public static void jumpToUrl(final Activity activity, final String jumpUrl, final TUnionJumpCallback callback) {
        // Failures are reported synchronously through callback.onFailure with code -1, so the
        // caller's fallback runs before this method returns.
        if (!isTaobaoUrl(jumpUrl)) {
            callback.onFailure(-1, "error immediately");
            return;
        }
        ITUnionLoginService tUnionLoginService = TUnionSDK.getInstance().getService(ITUnionLoginService.class);
        if (tUnionLoginService == null) {
            callback.onFailure(-1, "error immediately");
            return;
        }
        ITUnionJumpService tUnionJumpService = TUnionSDK.getInstance().getService(ITUnionJumpService.class);//导购SDK服务
        final TUnionJumpUrlPage tUnionJumpPage = TUnionJumpPageFactory.createJumpUrlPage(jumpUrl);//跳转类型
        //初始化媒体侧自定义渠道追踪参数
        TUnionMediaParams params = new TUnionMediaParams();

        // 设置 Referer
        String uaReferer = activity.getString(R.string.softname) + "://m.sdk.com";
        tUnionJumpService.show(activity, TUnionJumpType.NATIVE, tUnionJumpPage, uaReferer, params, callback);
    }

    /**
     * 判断是否淘宝链接
     *
     * @param url 链接地址
     * @return 是否淘宝链接
     */
    public static boolean isTaobaoUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith("http://")
                || url.startsWith("https://"))
                && (url.contains("taobao.com")
                || url.contains("1688.com")
                || url.contains("tmall"));
    }

    /**
     * 判断淘宝是否安装
     *
     * @return 是否安装
     */
    public static boolean isTaobaoInstalled() {
        // Checks the fixed package through SystemUtils with the app context, so no Activity is
        // needed.
        return SystemUtils.isAppInstalled(AppUtils.getContext(), "com.taobao.taobao");
    }

    /**
     * 打开淘宝，或者打开原始地址
     *
     * @param callback 回调
     */
    public static void jumpOrFail(AdJumpFallbackCallback callback) {
        // Checks in order and stops at the first false: the app is installed, the URL form, then
        // the SDK jump. Any false calls onFailure, which for AdJumpFallbackCallback opens the URL
        // in a web view.
        String url = callback.getUrl();
        if (!isTaobaoInstalled() || !isTaobaoUrl(url) || !showJumpPage(callback)) {
            callback.onFailure(-1, "error immediately");
        }
    }

    /**
     * 打开淘宝
     *
     * @param callback 回调
     * @return 是否打开成功
     */
    public static boolean showJumpPage(AdJumpFallbackCallback callback) {
        // Returns false only when the jump service is missing; once show is called it returns
        // true, and any later failure comes through the callback.
        ITUnionJumpService tUnionJumpService = TUnionSDK.getInstance().getService(ITUnionJumpService.class);//导购SDK服务
        if (tUnionJumpService == null) {
            return false;
        }

        Context context = callback.getContext();
        final TUnionJumpUrlPage tUnionJumpPage = TUnionJumpPageFactory.createJumpUrlPage(callback.getUrl());//跳转类型
        TUnionMediaParams params = new TUnionMediaParams();

        // 设置 Referer
        String uaReferer = AppUtils.getString4(R.string.softname) + "://m.sdk.com";
        // Shows the page with the context stored in the callback, which is a plain Context rather
        // than an Activity.
        tUnionJumpService.show(context, TUnionJumpType.NATIVE, tUnionJumpPage, uaReferer, params, callback);
        return true;
    }
}
