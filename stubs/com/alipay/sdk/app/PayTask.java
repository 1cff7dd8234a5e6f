// Stand-in for the Alipay SDK (not served): payment is not rebuilt, so no URL is an Alipay pay page and every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The order in an Alipay H5 pay URL; there is none. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }

    /** Not paid: the user-cancelled result, with no return URL. */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("6001", "");
    }
}
