/*
 * Turns a payment page URL loaded in a WebView into an in-app payment through the PayTask SDK
 * class, then routes the result back to the hosting Activity. handlePayUrl extracts order info
 * only from http/https URLs. If it finds any, it runs the payment on a new thread and tells the
 * caller it took over the URL. The result code then picks one of four endings: finish and post
 * success, load the returned URL in the WebView, reopen the URL in RewardForZfbH5PayActivity, or
 * finish and post failure.
 */
package com.cyralin.eastfirst.business.reward.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.cyralin.eastfirst.business.eastlive.pay.PayHelper;
import com.cyralin.eastfirst.business.reward.view.RewardForZfbH5PayActivity;
import com.toutiao.yangtse.R;

public class H5PayHandler {
    /**
     * Must be an Activity, because handlePayUrl casts it on every call, even for URLs it then
     * ignores.
     */
    private Context context;

    public H5PayHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when order info was extracted and the payment thread was started.
     * Returning false, which includes every non-http(s) URL, leaves the URL for the caller to load
     * normally.
     */
    public boolean handlePayUrl(final WebView webView, final String url) {
        boolean handled = false;

        final Activity activity = (Activity) context;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            PayTask payTask = new PayTask(activity);
            String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
            if (!TextUtils.isEmpty(orderInfo)) {
                final PayTask finalPayTask = payTask;
                final String finalOrderInfo = orderInfo;
                // h5Pay returns only once a result is available, so it runs on its own thread
                // rather than the caller's.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final H5PayResultModel payResult = finalPayTask.h5Pay(finalOrderInfo, true);
                        // Checked first, so a "9000" code wins even when the result also carries a
                        // return URL.
                        if ("9000".equals(payResult.getResultCode())) {
                            activity.finish();
                            PayHelper.postPaySuccess();
                        } else if (!TextUtils.isEmpty(payResult.getReturnUrl())) {
                            // WebView calls must happen on the UI thread, hence the post from the
                            // payment thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (webView != null) {
                                        webView.loadUrl(payResult.getReturnUrl());
                                    }
                                }
                            });
                        } else if ("4000".equals(payResult.getResultCode())) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent it = new Intent(activity, RewardForZfbH5PayActivity.class);
                                    it.putExtra("url", url);
                                    activity.startActivity(it);
                                    activity.overridePendingTransition(R.anim.slide_in_right,
                                            R.anim.slide_out_left);
                                    activity.finish();
                                }
                            });
                        } else {
                            activity.finish();
                            PayHelper.postPayFailure();
                        }
                    }
                }).start();
                handled = true;
            }
        }

        return handled;
    }
}
