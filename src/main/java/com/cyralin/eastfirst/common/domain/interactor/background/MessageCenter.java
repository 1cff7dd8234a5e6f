/*
 * Static access point that returns the MessagePollingManager singleton.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.content.Context;

/**
 * 消息中心：消息的保存与未读计数都由 MessagePollingManager 负责
 */
public class MessageCenter {

    public static MessagePollingManager getInstance(Context context) {
        return MessagePollingManager.getInstance(context);
    }
}
