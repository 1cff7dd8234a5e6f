/*
 * Lifecycle contract of start, release and destroy for background tasks.
 */
package com.cyralin.eastfirst.common.domain.interactor;

/**
 * 首页后台任务：开始加载、取消与销毁
 */
public interface ActionCallback {

    void startLoading();

    void release();

    void destroy();
}
