/*
 * Response holding a numeric code and a message.
 */
package com.cyralin.eastfirst.common.bean;

/**
 * 修改昵称/性别的应答：code 0 为成功
 */
public class UpdatenickRespInfo {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
