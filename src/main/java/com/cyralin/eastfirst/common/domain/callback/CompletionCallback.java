/*
 * Callback with a single no-argument completion method.
 */
package com.cyralin.eastfirst.common.domain.callback;

/**
 * 一项延时操作结束时的回调
 */
public interface CompletionCallback {

    void onComplete();
}
