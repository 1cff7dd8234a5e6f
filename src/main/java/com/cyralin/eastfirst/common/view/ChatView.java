/*
 * Contract for a chat screen: replace messages, append messages for a load-more case, and toggle
 * loading.
 */
package com.cyralin.eastfirst.common.view;

import com.cyralin.eastfirst.common.domain.model.ChatMessage;

import java.util.List;

public interface ChatView {

    void showMessages(List<ChatMessage> messages);

    void appendMessages(List<ChatMessage> messages,boolean loadMore);

    void showLoading(boolean show);
}
