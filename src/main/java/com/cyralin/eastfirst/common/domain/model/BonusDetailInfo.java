/*
 * Holds one income or withdrawal entry. It records the mem value, the time, the detail and action
 * types, the amount as text, a second memo and an itemType. Objects can be built only through the
 * two constructors. The longer one delegates to the shorter and then sets itemType.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 收益和提现的公用Bean
 */
public class BonusDetailInfo {

    /**
     * Leaves itemType at 0.
     */
    public BonusDetailInfo(String mem, long dt, int detailtype, int actiontype, String bonus, String mem02) {
        this.mem = mem;
        this.dt = dt;
        this.detailtype = detailtype;
        this.actiontype = actiontype;
        this.bonus = bonus;
        this.mem02 = mem02;
    }

    /**
     * Calls the six-argument constructor first, so the shared fields are set the same way in both
     * paths before itemType is assigned.
     */
    public BonusDetailInfo(String mem, long dt, int detailtype, int actiontype, String bonus, String mem02, int itemType) {
        this(mem, dt, detailtype, actiontype, bonus, mem02);
        this.itemType = itemType;
    }

    public String getMem() {
        return mem;
    }

    public void setMem(String mem) {
        this.mem = mem;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public int getDetailtype() {
        return detailtype;
    }

    public void setDetailtype(int detailtype) {
        this.detailtype = detailtype;
    }

    public int getActiontype() {
        return actiontype;
    }

    public void setActiontype(int actiontype) {
        this.actiontype = actiontype;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getMem02() {
        return mem02;
    }

    public void setMem02(String mem02) {
        this.mem02 = mem02;
    }

    private String mem;//用户（已登录的用户为：（int），未登录用户为：（String）机器码）

    private long dt;  //时间，以毫秒为单位

    private int detailtype;    //0：表示收益，1：表示提现
    private int actiontype;  //表示收益或提现的action类型
    /**
     * Stored as text exactly as given; nothing here parses or rounds it.
     */
    private String bonus;       //收益或提现的钱数

    private String mem02;
    /**
     * 0 unless it is set through the seven-argument constructor or setItemType.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
