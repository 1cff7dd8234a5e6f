/*
 * Holds a money amount as a string.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 绑定手机奖励
 */
public class BindPhoneAwardInfo {

    private String money;

    public String getMoney() {
        return money;
    }
}
