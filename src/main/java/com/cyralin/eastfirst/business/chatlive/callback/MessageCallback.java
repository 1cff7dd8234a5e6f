package com.cyralin.eastfirst.business.chatlive.callback;

import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;

/**
 * 消息回调
 *
 */
public interface MessageCallback {

    /**
     * 接收消息
     * @param message 信息内容
     */
    void onMessageReceived(ChatMessageInfo message);
}
