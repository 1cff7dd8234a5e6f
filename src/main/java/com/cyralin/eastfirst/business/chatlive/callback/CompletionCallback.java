package com.cyralin.eastfirst.business.chatlive.callback;

/**
 * 退出回调
 *
 */
public interface CompletionCallback {
    /**
     * 退出成功回调
     */
    void onDone();
}
