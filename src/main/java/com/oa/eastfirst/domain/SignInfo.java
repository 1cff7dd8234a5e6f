/*
 * Result of one sign-in request: signCode holds a SIGN_CODE value, and the other fields carry
 * server values such as today-signed, consecutive days, bonuses and latest version. The field
 * initializers make a fresh object read as already signed today, with zero counts, empty strings
 * and a code of 0. Every member apart from toString is a plain getter or setter.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

public class SignInfo implements Serializable {

    private static final long serialVersionUID = -1025942096393760469L;
    public final static int SIGN_CODE_SUCESS = 1;//成功
    public final static int SIGN_CODE_SIGNED = 2;//已签到
    public final static int SIGN_CODE_DATAERROR = 0;//数据错误
    public final static int SIGN_CODE_NETERROR = -1;//网络错误
    public final static int SIGN_CODE_SERVERERROR = -2;//服务器错误

    /**
     * Nothing restricts it to the constants; when unset it stays 0, which equals
     * SIGN_CODE_DATAERROR.
     */
    private int signCode;//请求的返回码

    /**
     * Defaults to true, so an object never filled in reports today as signed.
     */
    private boolean today_signed = true;//今天是否签到
    private int open_update = 0;
    private boolean status = false;

    private int last_sign_day = 0; // 上次签到时间
    private int round_num = 0; // 连续签到天数
    /**
     * This class has no getter or setter for code or msg, so within it they keep 0 and the empty
     * string.
     */
    private int code = 0;
    private String msg = "";
    private long timestamp = 0;
    private String last_version = ""; // 最新版本
    /**
     * Stored as String, unlike SignEntity, which uses int for the same bonus names.
     */
    private String tomorrow_get_bonus = "";//明日可得籽粒数
    private String today_get_bonus = ""; // 今天能得到的籽粒
    /**
     * bonus and tomorrow are long, but their setters take int, so only int-range values pass
     * through them; setBonus(500) stores 500L.
     */
    private long bonus = 0;
    private long tomorrow = 0;

    public int getSignCode() {
        return signCode;
    }

    public void setSignCode(int signCode) {
        this.signCode = signCode;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public long getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public long getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(int tomorrow) {
        this.tomorrow = tomorrow;
    }

    public boolean isToday_signed() {
        return today_signed;
    }

    public void setToday_signed(boolean today_signed) {
        this.today_signed = today_signed;
    }

    public int getOpen_update() {
        return open_update;
    }

    public void setOpen_update(int open_update) {
        this.open_update = open_update;
    }

    public int getLast_sign_day() {
        return last_sign_day;
    }

    public void setLast_sign_day(int last_sign_day) {
        this.last_sign_day = last_sign_day;
    }

    public int getRound_num() {
        return round_num;
    }

    public void setRound_num(int round_num) {
        this.round_num = round_num;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Leaves out signCode, bonus, tomorrow and the bonus strings.
        return "today_signed:" + today_signed
                + "   open_update:" + open_update
                + "   last_sign_day:" + last_sign_day
                + "   round_num:" + round_num
                + "   timestamp:" + timestamp;
    }

    public String getLast_version() {
        return last_version;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public String getToday_get_bonus() {
        return today_get_bonus;
    }

    public void setToday_get_bonus(String today_get_bonus) {
        this.today_get_bonus = today_get_bonus;
    }

    public String getTomorrow_get_bonus() {
        return tomorrow_get_bonus;
    }

    public void setTomorrow_get_bonus(String tomorrow_get_bonus) {
        this.tomorrow_get_bonus = tomorrow_get_bonus;
    }

}
