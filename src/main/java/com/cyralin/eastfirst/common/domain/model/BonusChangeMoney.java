/*
 * One change-money record holding a type, a money string, a cretetime and a second info text.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 零钱明细中的一条
 */
public class BonusChangeMoney {

    private int type;
    private String money;
    /**
     * cretetime is a long; the unit is not set here.
     */
    private long cretetime;
    private String info2;

    public int getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public long getCretetime() {
        return cretetime;
    }

    public String getInfo2() {
        return info2;
    }
}
