/*
 * Runs the in-app recharge web page and passes its pay actions to WeChat or to PayUrlHelper.
 * onCreate applies an invisible theme when needNoDisplay is set. It then loads either the intent
 * url (type 2) or the auto-login page returning to /zhibo/index, or shows the error layout when
 * offline. The interceptor unpacks pay actions first, then offers the URL to PayUrlHelper.
 */
package com.cyralin.eastfirst.business.nativeh5.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyralin.eastfirst.business.eastlive.pay.WeChatPay;
import com.cyralin.eastfirst.business.nativeh5.helper.ShareUrlBuilder;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.PayUrlHelper;

public class RechargeActivity extends CommonH5Activity {

    /**
     * Return URL passed to PayUrlHelper. It is null until a zhifubao action sets it to an empty
     * string.
     */
    private String payReturnUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because setTheme only affects views created after the call.
        initViews();
        super.onCreate(savedInstanceState);

        if (NetworkUtils.isNetworkAvailable(this)) {
            int type = getIntent().getIntExtra("type", 0);
            // Type 2 loads the intent's url unchanged. Any other value, including a missing extra
            // read as 0, loads the recharge page.
            switch (type) {
                case 2:
                    webView.loadUrl(url);
                    break;
                default:
                    initTitleBar();
                    break;
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        boolean needNoDisplay = getIntent().getBooleanExtra("needNoDisplay", false);
        if (needNoDisplay) {
            setTheme(android.R.style.Theme_NoDisplay);
        }
    }

    /**
     * 充值
     */
    private void initTitleBar() {
        StringBuilder builder = new StringBuilder();
        builder.append(ShareUrlBuilder.getInstance().buildShareUrl(ApiUrls2.autoLoginUrl));
        // The '&rurl=' suffix relies on the built auto-login URL already carrying a query string.
        builder.append("&rurl=/zhibo/index");

        String loadUrl = builder.toString();
        webView.loadUrl(loadUrl);

    }

    @Override
    protected com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor getUrlInterceptor() {
        return payUrlInterceptor;
    }

    private com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor payUrlInterceptor = new com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor() {
        @Override
        public boolean handleUrl(WebView webView, String open) {
            String result_url = open;
            // A weixin action is consumed at once without reaching PayUrlHelper. For zhifubao, the
            // Base64-decoded url parameter replaces result_url.
            if (open.contains("js-m-action://pay")) {
                Uri parameters = Uri.parse(open);
                String type = parameters.getQueryParameter("type");
                if ("weixin".equals(type)) {
                    handleWechatPay(parameters);
                    return true;
                } else if ("zhifubao".equals(type)) {
                    payReturnUrl = "";
                    String urls = parameters.getQueryParameter("url");
                    result_url = new String(Base64.decode(urls, Base64.DEFAULT));
                }
            }

            PayUrlHelper helper = new PayUrlHelper(RechargeActivity.this);
            // If PayUrlHelper declines, a pay action is still loaded in the web view: the decoded
            // URL for zhifubao, or the raw pay URL for other types. Both paths return false.
            if (helper.interceptUrl(webView, result_url, payReturnUrl)) {
                return true;
            } else {
                if (open.contains("js-m-action://pay")) {
                    webView.loadUrl(result_url);
                }
            }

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
        String autoClose = parameters.getQueryParameter("autoclose");
        String wx_result_url = parameters.getQueryParameter("wx_result_url");

        WeChatPay pay = new WeChatPay();

        boolean success = pay.sendPayRequest(partnerId, prepayId, nonceStr, timeStamp, sign);
        if (!success) {
            MToast.makeText(AppUtils.getContext(), AppUtils.getString4(com.toutiao.yangtse.R.string.wake_wx_fail), Toast.LENGTH_SHORT).show();
        } else {
            // autoclose "1" marks the payment as in progress and closes the page after 3000 ms.
            // Any other value clears isPaying and sets lastOrderId to the Base64-decoded
            // wx_result_url.
            if ("1".equals(autoClose)) {
                WeChatPay.isPaying = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);
            } else {
                WeChatPay.isPaying = false;
                WeChatPay.lastOrderId = new String(Base64.decode(wx_result_url, Base64.DEFAULT));
            }
        }
    }

    @Override
    protected void retryLoad() {
        // A retry always loads the recharge page, whatever type the intent carried, hiding the
        // error layout first.
        if (NetworkUtils.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.GONE);
            initTitleBar();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 充值界面自己加载
     */
    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }
}
