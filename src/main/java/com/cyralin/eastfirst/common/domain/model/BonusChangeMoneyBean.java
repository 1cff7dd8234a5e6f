/*
 * Response holding the total, the record list and the income breakdown.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.ArrayList;

/**
 * 零钱明细应答；stat 为 101 表示 key 失效
 */
public class BonusChangeMoneyBean {

    /**
     * Check this status before using the lists, which may be null.
     */
    private int stat;
    private String sumMoney;
    private ArrayList<BonusChangeMoney> data;
    private ArrayList<BonusIncomeDetail> onedata;

    public int getStat() {
        return stat;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public ArrayList<BonusChangeMoney> getData() {
        return data;
    }

    public ArrayList<BonusIncomeDetail> getOnedata() {
        return onedata;
    }
}
