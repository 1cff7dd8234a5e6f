/*
 * One day's entry within a user's monthly sign-in data, set through the nine-argument constructor
 * and adjustable afterwards through setters. SignEntity keeps a list of these objects as its data
 * field.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

public class SignDayInfo implements Serializable {
    // 用户签到月份数据模型
    private String accid;
    private String sign_date;
    private int get_bonus;
    private int days;
    private int ex_bonus;
    private int is_libao;
    private int is_today;
    private int lucklyState;
    private boolean is_luckly;

    /**
     * Arguments are positional: is_luckly (boolean) comes before lucklyState (int), the reverse of
     * the field order, while the other ints run sign_date, get_bonus, days, ex_bonus, is_libao,
     * is_today.
     */
    public SignDayInfo(String accid, String sign_date, int get_bonus, int days, int ex_bonus, int is_libao, int is_today,boolean is_luckly,int lucklyState) {
        this.accid = accid;
        this.sign_date = sign_date;
        this.get_bonus = get_bonus;
        this.days = days;
        this.ex_bonus = ex_bonus;
        this.is_libao = is_libao;
        this.is_today = is_today;
        this.lucklyState=lucklyState;
        this.is_luckly = is_luckly;
    }

    /**
     * The accessor is named is_luckly rather than following the getter pattern used by the other
     * fields, so callers must use this exact name.
     */
    public boolean is_luckly() {
        return is_luckly;
    }

    public void setIs_luckly(boolean is_luckly) {
        this.is_luckly = is_luckly;
    }

    public int getLucklyState() {
        return lucklyState;
    }

    public void setLucklyState(int lucklyState) {
        this.lucklyState = lucklyState;
    }

    public String getSign_date() {
        return sign_date;
    }

    public void setSign_date(String sign_date) {
        this.sign_date = sign_date;
    }

    public int getGet_bonus() {
        return get_bonus;
    }

    public void setGet_bonus(int get_bonus) {
        this.get_bonus = get_bonus;
    }

    public int getEx_bonus() {
        return ex_bonus;
    }

    public void setEx_bonus(int ex_bonus) {
        this.ex_bonus = ex_bonus;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getIs_libao() {
        return is_libao;
    }

    public void setIs_libao(int is_libao) {
        this.is_libao = is_libao;
    }

    public int getIs_today() {
        return is_today;
    }

    public void setIs_today(int is_today) {
        this.is_today = is_today;
    }

    @Override
    public String toString() {
        // Omits lucklyState and is_luckly; accid has no getter, so this string is the only place
        // the class exposes it.
        return "SignDayInfo [accid=" + accid + ", sign_date=" + sign_date
                + ", get_bonus=" + get_bonus + ", days=" + days + ", ex_bonus="
                + ex_bonus + ", is_libao=" + is_libao + ", is_today=" + is_today
                + "]";
    }

}
