/*
 * Getter-only result with both a boolean status and an int code, plus a message and a money amount
 * kept as a string.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 填写邀请码/领取邀请奖励的应答
 */
public class InviteFriendAwardInfo {

    private boolean status;
    private int code;
    private String msg;
    private String money;

    public boolean isStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMoney() {
        return money;
    }
}
