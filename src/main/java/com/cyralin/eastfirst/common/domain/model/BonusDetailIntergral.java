/*
 * Groups one response's stat and msg with the daily list in data, the onedata list, the
 * accumulated sumBonus and the ratio. It only stores and returns these values. Fields stay null
 * until set. The getters return the same list instance that was set, so a change made through a
 * getter is visible to every holder.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.ArrayList;

public class BonusDetailIntergral {

    private int stat;
    private ArrayList<BonusIntergral> data;// 每日明细
    private String msg;
    /**
     * sumBonus and ratio are kept as strings; no numeric parsing happens here.
     */
    private String sumBonus;// 累计钱数
    private ArrayList<BonusIncomeDetail> onedata;
    private String ratio;// 积分兑换比例

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public ArrayList<BonusIntergral> getData() {
        return data;
    }

    public void setData(ArrayList<BonusIntergral> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSumBonus() {
        return sumBonus;
    }

    public void setSumBonus(String sumBonus) {
        this.sumBonus = sumBonus;
    }

    public ArrayList<BonusIncomeDetail> getOnedata() {
        return onedata;
    }

    public void setOnedata(ArrayList<BonusIncomeDetail> onedata) {
        this.onedata = onedata;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

}
