/*
 * Names the owner of a comment input box by type and topic id, the same pair a draft records.
 */
package com.cyralin.eastfirst.business.newstopic.bean;

import java.io.Serializable;

/**
 * 评论输入框所属的对象：类型和它的id，用来保存草稿
 */
public class NewsCommentHolderInfo implements Serializable {
    private String type;
    private String topicID;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }
}
