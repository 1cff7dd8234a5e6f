/*
 * Serializable holder for a news item's vote data. It keeps the praise and trample counts as
 * strings, two int flags where, per the field comments, 1 blocks and 0 allows an up or down vote,
 * and a vote state string. NewsDetailLoader fills it from the detail response and copies the vote
 * state into NewsDetailResult's newsStyle.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

import java.io.Serializable;

/**
 * 新闻详情点赞/踩等的信息
 *
 */

public class NewsVoteInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances read back across builds while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 7385634830156349078L;
    /**
     * 点赞数
     */
    private String praiseCount;
    /**
     * 踩数
     */
    private String trampleCount;
    /**
     * 是否能点赞
     * 1表示不能 0表示可以
     */
    private int noUpvote;
    /**
     * 是否能踩
     * 1表示不能 0表示可以
     */
    private int noDownvote;
    /**
     * 点赞/踩状态字
     */
    private String voteState;


    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getTrampleCount() {
        return trampleCount;
    }

    public void setTrampleCount(String trampleCount) {
        this.trampleCount = trampleCount;
    }

    public int getNoUpvote() {
        return noUpvote;
    }

    public void setNoUpvote(int noUpvote) {
        this.noUpvote = noUpvote;
    }

    public int getNoDownvote() {
        return noDownvote;
    }

    public void setNoDownvote(int noDownvote) {
        this.noDownvote = noDownvote;
    }

    public String getVoteState() {
        return voteState;
    }

    public void setVoteState(String voteState) {
        this.voteState = voteState;
    }
}
