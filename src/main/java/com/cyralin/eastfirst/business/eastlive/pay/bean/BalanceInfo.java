package com.cyralin.eastfirst.business.eastlive.pay.bean;

import java.io.Serializable;

/**
 * 余额查询的返回：status 为 "ok" / "err"，data.balance 是余额
 */
public class BalanceInfo implements Serializable {

    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
