/*
 * Holds the comment service's answer as read-only fields. CommentDetailActivity reads data as a
 * page of replies, where a null or empty page ends paging, and reads comment as the reply just
 * posted, inserted right under the parent.
 */
package com.cyralin.eastfirst.business.commentary.bean;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The comment service's answer: a page of comments (data, hotsdata), the comment just posted
 * (comment) and the paging key of the next page (endkey). topNewsInfo is set by the request
 * that asked for it, not read from the answer.
 */
public class ReviewInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as a String. The success code is the text "200", not a number.
     */
    private String code;// "处理状态码 200为成功",
    private String msg;// "业务消息",
    private String endkey;// "下一页的起始键",
    /**
     * CommentDetailActivity.checkReviewBan treats any value above 0 as closed to comments.
     */
    private int isban;// "文章是否禁止评论",
    private int totalrev;// "评论总数",
    private List<CommentInfo> data;// 最新评论
    private List<CommentInfo> hotsdata;// 热门评论
    private CommentInfo comment;// 刚发表的评论
    /**
     * The only field with a setter, because the answer itself never carries it.
     */
    private TopNewsInfo topNewsInfo;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getEndkey() {
        return endkey;
    }

    public int getIsban() {
        return isban;
    }

    public int getTotalrev() {
        return totalrev;
    }

    public List<CommentInfo> getData() {
        return data;
    }

    public List<CommentInfo> getHotsdata() {
        return hotsdata;
    }

    public CommentInfo getComment() {
        return comment;
    }

    public TopNewsInfo getTopNewsInfo() {
        return topNewsInfo;
    }

    public void setTopNewsInfo(TopNewsInfo topNewsInfo) {
        this.topNewsInfo = topNewsInfo;
    }
}
