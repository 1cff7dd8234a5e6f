/*
 * Base for message handling. It loads the stored messages, counts the unread ones, and gives
 * subclasses helpers to sort the list, save messages through MessageStore and post a badge count
 * to NotifyHub.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.content.Context;

import com.cyralin.eastfirst.common.cache.db.MessageStore;
import com.cyralin.eastfirst.common.domain.model.MessageComparator;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import java.util.Collections;
import java.util.List;

/**
 * 消息管理器
 */
class MessageManager {

    protected Context context;

    /**
     * Replaced wholesale on each reload, and may be null if the store returns null, so the helpers
     * below check for null before using it.
     */
    protected List<MessageInfo> messages;

    protected int unreadCount = 0;

    MessageManager(Context context) {
        this.context = context;
        reload();
    }

    /**
     * The unread count is reset before counting, so repeated reloads never add to an old total. A
     * null or empty list gives 0.
     */
    public void reload() {
        messages = MessageStore.getInstance(context).getMessages();
        unreadCount = 0;
        if (messages != null && messages.size() > 0) {
            for (MessageInfo message : messages) {
                if (!message.isReaded()) {
                    unreadCount++;
                }
            }
        }
    }

    protected void sortMessages() {
        if (messages != null && messages.size() > 0) {
            Collections.sort(messages, new MessageComparator());
        }
    }

    /**
     * Forwards the count it is given; it does not work it out from unreadCount.
     */
    protected void setNotifyCount(int count) {
        NotifyHub.getInstance().postCode(count);
    }

    protected void saveMessages(List<MessageInfo> messages) {
        MessageStore.getInstance(context).updateMessages(messages);
    }

    protected void saveMessage(MessageInfo messageInfo) {
        MessageStore.getInstance(context).saveMessage(messageInfo);
    }

    protected void deleteMessages(List<MessageInfo> messages) {
        MessageStore.getInstance(context).insertIfAbsent(messages);
    }

}
