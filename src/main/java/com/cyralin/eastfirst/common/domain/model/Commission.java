/*
 * Serializable bean for the commission figures of the invite feature, exposed through plain
 * accessors. Every value is a String, counts and amounts included, so any numeric use, such as
 * checking untaked_bonus against min_take_bonus, needs parsing first. A field that is never set
 * stays null.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 佣金相关的bean类
 */
public class Commission implements Serializable {

    private static final long serialVersionUID = 7171843559343570125L;

    /**
     * html_base64ed is passed through exactly as stored; no decoding happens in this class.
     */
    private String html_base64ed;
    private String friend_own_you;//	已经输入邀请码的好友
    private String untaked_bonus;//	待提取的佣金
    private String invitation_nums;//	累计邀请人数


    private String min_take_bonus;//最低提取的佣金数额



    public void setFriend_own_you(String friend_own_you) {
        this.friend_own_you = friend_own_you;
    }
    public String getFriend_own_you() {
        return friend_own_you;
    }

    public void setHtml_base64ed(String html_base64ed) {
        this.html_base64ed = html_base64ed;
    }

    public String getHtml_base64ed() {
        return html_base64ed;
    }

    public void setUntaked_bonus(String untaked_bonus) {
        this.untaked_bonus = untaked_bonus;
    }

    public String getUntaked_bonus() {
        return untaked_bonus;
    }

    public void setInvitation_nums(String invitation_nums) {
        this.invitation_nums = invitation_nums;
    }

    public String getInvitation_nums() {
        return invitation_nums;
    }

    public void setMin_take_bonus(String min_take_bonus) {
        this.min_take_bonus = min_take_bonus;
    }

    public String getMin_take_bonus() {
        return min_take_bonus;
    }
}
