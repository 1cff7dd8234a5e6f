/*
 * Read-only holder for an earnings summary: the int stat and the four amount strings have getters
 * only, so nothing here assigns them and a freshly constructed instance returns 0 and nulls.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 我的收益概况；stat 为 101 表示 key 失效
 */
public class BonusMoney {

    private int stat;
    private String money;
    private String bonus;
    private String yesterdaybonus;
    private String historytotalmoney;

    public int getStat() {
        return stat;
    }

    public String getMoney() {
        return money;
    }

    public String getBonus() {
        return bonus;
    }

    public String getYesterdaybonus() {
        return yesterdaybonus;
    }

    public String getHistorytotalmoney() {
        return historytotalmoney;
    }
}
