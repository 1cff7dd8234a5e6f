/*
 * Runs the mall, activity, turntable and withdrawal H5 pages. Four of the five entry sources load
 * an auto-login URL whose rurl parameter names the page to open after login. initViews chooses the
 * page from the inherited from value and shows the error layout when offline; retryLoad repeats
 * that choice. On resume, the page's refresh scripts run and the auto-login page may be reloaded.
 * The interceptor handles WeChat pay actions and TUnion jump links, and loadedUrl is what
 * getLogExtras reports.
 */
package com.cyralin.eastfirst.business.nativeh5.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.telnenor.tunion.sdk.jump.TUnionJumpCallback;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.eastfirst.business.ad.tunion.TUnionJumpHelper;
import com.cyralin.eastfirst.business.eastlive.pay.WeChatPay;
import com.cyralin.eastfirst.business.nativeh5.helper.ShareUrlBuilder;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.PreloadUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

/**
 * 新版商城和活动(不带顶部)
 */

public class MallAndHuodongActivity extends CommonH5Activity {

    /**
     * Last URL built and loaded here. It stays null until the first load, and getLogExtras then
     * falls back to the inherited url.
     */
    private String loadedUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both scripts run on every resume, before the timed reload check in updateLeftButton.
        jsBridge.evaluateScript(webView, "javascript:ajaxRefreshByMobile()");
        jsBridge.evaluateScript(webView, "javascript:webViewDidLoad()");

        updateLeftButton();
    }

    private void initViews() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // "activity" returns to the intent url after login, "zhuanPan" to /bridge/dzp and
            // "tiXian" to /withdraw/index. "mainPage" loads the auto-login page with no rurl. Any
            // other value, null included, hands url to TUnionJumpHelper.
            if ("activity".equals(from)) {
                updateNightMode();
            }else if("zhuanPan".equals(from)){
                readIntent();
            } else if ("mainPage".equals(from)) {
                initTitleBar();
            }else if("tiXian".equals(from)){
                loadPage();
            } else {
                // 跳转淘宝
                TUnionJumpHelper.jumpToUrl(this, url, taobaoJumpCallback);
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 加载自动登录页面
     */
    private void initTitleBar() {
        //load页面
        loadedUrl = ShareUrlBuilder.getInstance().buildShareUrl(ApiUrls2.autoLoginUrl);
        webView.loadUrl(loadedUrl);

    }

    /**
     * 自动登录后跳转到活动页面
     */
    private void updateNightMode() {
        // The '&rurl=' suffix relies on the built URL already having a query string; url is
        // appended as is.
        loadedUrl = ShareUrlBuilder.getInstance().buildShareUrl(ApiUrls2.autoLoginUrl) + "&rurl=" + url;
        webView.loadUrl(loadedUrl);
    }

    /**
     * 自动登录后跳转到大转盘
     */
    private void readIntent() {
        loadedUrl = ShareUrlBuilder.getInstance().buildShareUrl(ApiUrls2.autoLoginUrl) + "&rurl=/bridge/dzp";
        webView.loadUrl(loadedUrl);
    }

    /**
     * 提现入口
     */
    private void loadPage() {
        loadedUrl = ShareUrlBuilder.getInstance().buildShareUrl(ApiUrls2.autoLoginUrl) + "&rurl=/withdraw/index";
        webView.loadUrl(loadedUrl);
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity message) {
        // Only code 0 reloads, going through auto-login back to whatever page the web view
        // currently shows.
        if (message.getCode() == 0) {
            prepareShare();
        }
    }

    private void prepareShare() {
        loadedUrl = ShareUrlBuilder.getInstance().buildShareUrl(ApiUrls2.autoLoginUrl) + "&rurl=" + webView.getUrl();
        webView.loadUrl(loadedUrl);
    }

    /**
     * 刷新
     */
    private void updateLeftButton() {
        // Reloads only when at least 30 * 60 * 1000 = 1,800,000 ms have passed since lastLoadTime
        // and the inherited url contains the auto-login URL. The return target is the current
        // page.
        if (System.currentTimeMillis() - lastLoadTime >= 30 * 60 * 1000 && url != null && url.contains(ApiUrls2.autoLoginUrl)) {
            loadedUrl = ShareUrlBuilder.getInstance().buildShareUrl(ApiUrls2.autoLoginUrl) + "&rurl=" + webView.getUrl();
            webView.loadUrl(loadedUrl);
        }
    }

    @Override
    protected com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor getUrlInterceptor() {
        return webUrlInterceptor;
    }

    private com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor webUrlInterceptor = new com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor() {
        @Override
        public boolean handleUrl(WebView webView, String url) {

            // These two reports fire only when the page came from goldExplain. They do not consume
            // the URL, which still reaches the checks below.
            if ("js-m-action://goToViewmission".equals(url) && "goldExplain".equals(from)) {
                ClickLogger.reportClick("", null);
            }

            if ("js-m-action://goToViewInvitation".equals(url) && "goldExplain".equals(from)) {
                ClickLogger.reportClick("", null);
            }

            // Only a pay action with type weixin is consumed here; other pay types fall through to
            // the TUnion check.
            if (url.contains("js-m-action://pay")) {
                Uri parameters = Uri.parse(url);
                String type = parameters.getQueryParameter("type");
                if ("weixin".equals(type)) {
                    handleWechatPay(parameters);
                    return true;
                }
            }

            if (TUnionJumpHelper.handleUrlOverride(MallAndHuodongActivity.this, webView, url)) {
                return true;
            }

            // URLs that neither handler claims return false.
            return false;
        }
    };

    /**
     * 处理微信支付的地址
     */
    private void handleWechatPay(Uri parameters) {
        String partnerId = parameters.getQueryParameter("partnerid");
        String prepayId = parameters.getQueryParameter("prepayid");
        String nonceStr = parameters.getQueryParameter("noncestr");
        String timeStamp = parameters.getQueryParameter("timestamp");
        String sign = parameters.getQueryParameter("sign");
        String wx_result_url = parameters.getQueryParameter("wx_result_url");

        WeChatPay pay = new WeChatPay();

        // On success, isPaying is cleared and lastOrderId takes the Base64-decoded wx_result_url.
        // On failure, only a toast is shown.
        boolean success = pay.sendPayRequest(partnerId, prepayId, nonceStr, timeStamp, sign);
        if (!success) {
            MToast.makeText(AppUtils.getContext(), AppUtils.getString4(com.toutiao.yangtse.R.string.wake_wx_fail), Toast.LENGTH_SHORT).show();
        } else {
            WeChatPay.isPaying = false;
            WeChatPay.lastOrderId = new String(Base64.decode(wx_result_url, Base64.DEFAULT));
        }
    }

    @Override
    protected void retryLoad() {
        initViews();
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }


    /**
     * Runs when the TUnion jump fails: preloads url into the web view, then calls the parent's
     * reload.
     */
    private void showError() {
        PreloadUtils.preload(this, webView, url);

        super.onPageReload();
    }

    private TUnionJumpCallback taobaoJumpCallback = new TUnionJumpCallback() {
        @Override
        public void onSuccess(TUnionJumpType tUnionJumpType) {
            // A successful jump closes this activity unless it is already finishing.
            if (!isFinishing())
                finish();
        }

        @Override
        public void onFailure(int i, String s) {
            LogUtils.debugWithTag("TUnionSDK", " jump taobao failed(code=" + i + ",err=" + s + ")");
            showError();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyHub.getInstance().postCode(14);
    }

    @Override
    protected String getLogExtras() {
        // Prefers loadedUrl. Concatenating with "" turns a null url into the text "null".
        String url = TextUtils.isEmpty(loadedUrl) ? this.url : loadedUrl;
        return url + "";
    }
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MallAndHuodongActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
