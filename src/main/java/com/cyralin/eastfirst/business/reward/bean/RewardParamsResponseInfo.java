/*
 * Read-only holder for a reward order reply: status, pay_type and the data string, all exposed
 * through getters only.
 */
package com.cyralin.eastfirst.business.reward.bean;

/**
 * 打赏下单返回：data 为支付参数（支付宝为支付地址，微信为 url 参数串）
 */
public class RewardParamsResponseInfo {

    private String status;
    private String pay_type;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getData() {
        return data;
    }
}
