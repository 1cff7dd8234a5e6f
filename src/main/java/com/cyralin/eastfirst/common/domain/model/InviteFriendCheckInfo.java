/*
 * Serializable value object for an invitation reply: a status flag, sender and receiver bonus
 * amounts kept as strings, a base64-encoded HTML string and a long time limit. Each field has a
 * plain getter and setter.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 邀请好友分享链接信息
 */
public class InviteFriendCheckInfo implements Serializable {


    /**
     * Fixed at 1L; changing this value stops earlier serialized copies from being read back.
     */
    private static final long serialVersionUID = 1L;
    private boolean status;
    private String sender_bonus; //邀请者奖励金额
    private String geter_bonus;  //被邀请者金额
    private String html_base64ed; //html base64字符串
    private long limit_time; //领取时效

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getSender_bonus() {
        return sender_bonus;
    }

    public void setSender_bonus(String sender_bonus) {
        this.sender_bonus = sender_bonus;
    }

    public String getGeter_bonus() {
        return geter_bonus;
    }

    public void setGeter_bonus(String geter_bonus) {
        this.geter_bonus = geter_bonus;
    }

    public String getHtml_base64ed() {
        return html_base64ed;
    }

    public void setHtml_base64ed(String html_base64ed) {
        this.html_base64ed = html_base64ed;
    }

    public long getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(long limit_time) {
        this.limit_time = limit_time;
    }

}
