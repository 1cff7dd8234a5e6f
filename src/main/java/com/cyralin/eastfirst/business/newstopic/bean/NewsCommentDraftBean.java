/*
 * Holds an unsent comment draft: the kind and id of what it belongs to and its text. Only the text
 * can be read back here.
 */
package com.cyralin.eastfirst.business.newstopic.bean;

import java.io.Serializable;

/**
 * 一条未发送的评论草稿
 */
public class NewsCommentDraftBean implements Serializable {
    private String craftType;
    private String topicID;
    private String comment;

    public void setCraftType(String craftType) {
        this.craftType = craftType;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
