/*
 * Callback with two outcomes: one to go ahead and one to stop.
 */
package com.cyralin.eastfirst.business.video.callback;

/**
 * 播放前网络检查的结果：onConfirm 继续播放，onCancel 不播放
 */
public interface VideoCallback {

    void onConfirm();

    void onCancel();
}
