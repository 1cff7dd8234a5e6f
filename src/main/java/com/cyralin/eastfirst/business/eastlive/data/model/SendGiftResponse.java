package com.cyralin.eastfirst.business.eastlive.data.model;

import java.io.Serializable;

/**
 * 送礼物接口的返回：status 为 "ok" 时成功，orderno 是交给 SDK 发礼物消息的订单号；
 * 失败时 code 为错误码（"6" 余额不足），msg / extend.msg 是提示
 */
public class SendGiftResponse implements Serializable {

    private String status;
    private String code;
    private String msg;
    private String orderno;
    private Extend extend;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderno() {
        return orderno;
    }

    public Extend getExtend() {
        return extend;
    }

    public static class Extend implements Serializable {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
