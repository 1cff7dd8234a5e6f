package com.cyralin.eastfirst.business.applog.callback;

/**
 * 整型回调接口
 */

public interface IntCallback {
    void onResult(int result);
}
