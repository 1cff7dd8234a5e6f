/*
 * Wraps a WeChat OpenSDK API object that is created and registered with the configured app id in
 * the constructor. sendPayRequest fills a PayReq from the order values supplied by the caller. The
 * public static flags and lastOrderId are shared process-wide; they are neither read nor written
 * here.
 */
package com.cyralin.eastfirst.business.eastlive.pay;

import com.cyralin.eastfirst.config.ShareConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPay {

    public static boolean isPaying = false;
    public static boolean isCancelled = false;
    public static String lastOrderId;

    private IWXAPI api;

    public WeChatPay() {
        api = WXAPIFactory.createWXAPI(AppUtils.getContext(), ShareConfig.wxAppId);
        api.registerApp(ShareConfig.wxAppId);
    }

    public boolean sendPayRequest(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq request = new PayReq();
        request.appId = ShareConfig.wxAppId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        // A fixed package value that the SDK's app-pay request expects alongside the signed
        // fields.
        request.packageValue = "Sign=WXPay";
        request.sign = sign;

        // Only reports whether the request was handed to WeChat; the payment outcome is not
        // returned here.
        return api.sendReq(request);
    }
}
