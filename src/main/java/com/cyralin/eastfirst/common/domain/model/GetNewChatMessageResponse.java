/*
 * Getter-only response: stat is a String, so callers compare it by string value; data holds the
 * ChatMessage items.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 意见反馈新消息应答；stat 为 0 表示 key 失效
 */
public class GetNewChatMessageResponse {

    private String stat;
    private List<ChatMessage> data;

    public String getStat() {
        return stat;
    }

    public List<ChatMessage> getData() {
        return data;
    }
}
