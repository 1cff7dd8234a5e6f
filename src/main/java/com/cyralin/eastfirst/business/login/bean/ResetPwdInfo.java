/*
 * Holds only the result code of a password reset request.
 */
package com.cyralin.eastfirst.business.login.bean;

/**
 * 重设密码返回
 */
public class ResetPwdInfo {

    private int code;

    public int getCode() {
        return code;
    }
}
