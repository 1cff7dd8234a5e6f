package com.cyralin.eastfirst.business.eastlive.pay.bean;

/**
 * 支付结果事件：1 成功，2 失败，3 充值页返回
 */
public class PayEventType {

    private int flag;

    public PayEventType(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
