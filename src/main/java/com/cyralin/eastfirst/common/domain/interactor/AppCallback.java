/*
 * Contract for app-start work and for refreshing channels.
 */
package com.cyralin.eastfirst.common.domain.interactor;

/**
 * 应用启动时的初始化任务
 */
public interface AppCallback {

    void onAppStart();

    void refreshChannels();
}
