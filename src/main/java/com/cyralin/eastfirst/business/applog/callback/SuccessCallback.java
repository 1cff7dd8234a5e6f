/*
 * No-argument signal that sendBatch fires once for each batch the server accepts with status "0".
 */
package com.cyralin.eastfirst.business.applog.callback;

/**
 * 成功回调接口
 */

public interface SuccessCallback {
    void onSuccess();
}
