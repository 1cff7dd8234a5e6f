/*
 * One points record holding a type, a bonus string, a cretetime and a second info text.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 积分明细中的一条
 */
public class BonusIntergral {

    private int type;
    private String bonus;
    private long cretetime;
    private String info2;

    public int getType() {
        return type;
    }

    public String getBonus() {
        return bonus;
    }

    public long getCretetime() {
        return cretetime;
    }

    public String getInfo2() {
        return info2;
    }
}
