/*
 * interceptUrl answers exactly as SchemeJumpHelper.handleUrl does, passing returnUrl in the
 * payType place; true means the web view must not load the address.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * SchemeJumpHelper for the recharge page: payment app links are handed on to the payment app.
 */
public class PayUrlHelper extends SchemeJumpHelper {

    public PayUrlHelper(Activity activity) {
        super(activity);
    }

    public boolean interceptUrl(WebView view, String url, String returnUrl) {
        return handleUrl(view, url, returnUrl);
    }
}
