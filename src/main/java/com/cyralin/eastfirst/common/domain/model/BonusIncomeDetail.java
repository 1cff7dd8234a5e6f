/*
 * One income line holding an info text plus money and bonus strings.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 收入构成中的一项
 */
public class BonusIncomeDetail {

    private String info;
    private String money;
    private String bonus;

    public String getInfo() {
        return info;
    }

    public String getMoney() {
        return money;
    }

    public String getBonus() {
        return bonus;
    }
}
