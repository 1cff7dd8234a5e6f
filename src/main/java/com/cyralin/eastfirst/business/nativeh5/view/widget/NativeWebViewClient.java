package com.cyralin.eastfirst.business.nativeh5.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.eastfirst.business.nativeh5.bridge.WebViewBridge;

public class NativeWebViewClient extends WebViewClient {
    private WebViewBridge actionHandler;
    private Activity activity;
    private WebView webView;

    public NativeWebViewClient(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;

        // js交互注入
        actionHandler = new WebViewBridge(activity);
        // Injection happens in the constructor, so the bridge is in place once the client exists;
        // build the client before the first page load.
        actionHandler.injectJsInterface(webView);
    }

    public WebViewBridge getActionHandler() {
        return actionHandler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Starts as true, so every command and every non-http scheme is consumed; only the http(s)
        // branch can return false.
        boolean result = true;
        if (url.endsWith("&m_action=newWebViewWithUrl")) {
            int sub = "&m_action=newWebViewWithUrl".length();
            url = url.substring(0, url.length() - sub);
            actionHandler.openMall(url);
        } else if ("js-m-action://newWebViewWithUrl".equals(url)) {
            actionHandler.callJsFunction(view, "newWebViewWithUrl", true);
        } else if ("js-m-action://backToLastView".equals(url)) {  // 單頁面使用，pop到上一級視圖
            activity.finish();
        } else if ("js-m-action://backToNotWebView".equals(url)) {  // 清除webview緩存
            actionHandler.clearCache();
        } else if ("js-m-action://shareWithWebdata".equals(url)) {  // 分享功能
            actionHandler.callJsFunction(view, "shareWithWebdata", true);
        } else if ("js-m-action://closeWebViewWithToast".equals(url)) {   //   提示後自動關閉
            actionHandler.callJsFunction(view, "closeWebViewWithToast", true);
        } else if ("js-m-action://setUserWxInfo".equals(url)) {
            actionHandler.loginWithWechat(webView);
        } else if ("js-m-action://setUserInfo".equals(url)) {
            actionHandler.pushUserInfo(webView);
        } else if ("js-m-action://setClientInfo".equals(url)) {   //   客戶端信息
            actionHandler.pushClientInfo(webView);
        } else if ("js-m-action://shareWithWebdataToWXHY".equals(url)) {  // 分享微信好友
            actionHandler.callJsFunction(view, "shareWithWebdataToWXHY", true);
        } else if ("js-m-action://shareWithWebdataToWXPYQ".equals(url)) {  // 分享微信朋友圈
            actionHandler.callJsFunction(view, "shareWithWebdataToWXPYQ", true);
        } else if ("js-m-action://shareWithWebdataToQQ".equals(url)) {  // 分享QQ好友
            actionHandler.callJsFunction(view, "shareWithWebdataToQQ", true);
        } else if ("js-m-action://shareWithWebdataToQQKJ".equals(url)) {  // 分享QQ空间
            actionHandler.callJsFunction(view, "shareWithWebdataToQQKJ", true);
        } else if ("js-m-action://shareWithWebdataToSINAWB".equals(url)) {  // 分享新浪微博
            actionHandler.callJsFunction(view, "shareWithWebdataToSINAWB", true);
        } else if ("js-m-action://goToViewLogin".equals(url)) {   // 登录
            actionHandler.openLoginPage();
        } else if ("js-m-action://goToViewHome".equals(url)) {  // 首页
            actionHandler.openHomeTab();
        } else if ("js-m-action://goToViewMy".equals(url)) {
            actionHandler.openMessageTab();
        } else if ("js-m-action://goToViewWallet".equals(url)) {
            actionHandler.openMineBonus();
        } else if ("js-m-action://goToViewmall".equals(url)) {
            actionHandler.openFound();
        } else if ("js-m-action://goToViewInvitation".equals(url))
        {
            actionHandler.openInviteFriend();
        } else if ("js-m-action://goToViewFeedBack".equals(url)) {   // 意见反馈
            actionHandler.openFeedback();
        } else if ("js-m-action://goToViewmission".equals(url)) {   // 任务中心
            actionHandler.openTaskCenter();
        } else if ("js-m-action://goToViewBindMobile".equals(url)) {
            actionHandler.openBonusTask();
        } else if ("js-m-action://goToViewWakeupApprentice".equals(url)) {  // 唤醒徒儿
            actionHandler.openWakableTuer();
        } else {
            // The default WebViewClient returns false here, letting the WebView load http(s) pages
            // itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                result = super.shouldOverrideUrlLoading(view, url);
            } else {
                // 非http链接交给系统处理
                try {
                    // Other schemes open through a system intent; if no activity can take it, the
                    // exception is ignored and the URL still counts as handled.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the request, so such a page never loads.
        handler.cancel();
    }
}
