package com.cyralin.eastfirst.business.chatlive.callback;

/**
 * 连接回调
 *
 */
public interface ChatSessionCallback {
    /**
     * 连接成功
     */
    void onSessionOpened();

    /**
     * 连接失败
     * @param type 错误码
     * @param msg 错误信息
     * @param ext 错误信息
     */
    void onSessionError(String type, String msg, String ext);

    /**
     * 连接关闭
     */
    void onSessionClosed();

    /**
     * 连接中
     */
    void onSessionRetry();
}
