/*
 * Holds the outcome of one sign-in request: a signCode from the SIGN_CODE constants, today_signed,
 * day and round counters, a timestamp, and today's and tomorrow's bonuses, with accessors and a
 * short toString. Field initializers give every instance a defined starting state. An unfilled
 * object therefore reads as signed today, with empty strings and zero counts.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class SignInfo implements Serializable {

    /**
     * 数据解析错误
     */
    public static final int SIGN_CODE_DATAERROR = 0;
    /**
     * 签到成功
     */
    public static final int SIGN_CODE_SUCESS = 1;
    /**
     * 已签到
     */
    public static final int SIGN_CODE_SIGNED = 2;
    /**
     * 网络错误
     */
    public static final int SIGN_CODE_NETERROR = -1;
    /**
     * 服务器错误
     */
    public static final int SIGN_CODE_SERVERERROR = -2;


    /**
     * A fixed value, so serialized instances stay matched to this class for as long as it is
     * unchanged.
     */
    private static final long serialVersionUID = -1025942096393760469L;

    /**
     * Starts true, so an instance that was never filled reports today as already signed.
     */
    private boolean today_signed = true;
    private int open_update = 0;
    private int last_sign_day = 0;
    private int round_num = 0;
    /**
     * code and msg have no getter or setter in this class, so through these methods they keep 0
     * and "".
     */
    private int code = 0;
    private String msg = "";
    private long timestamp = 0;
    private String last_version = "";
    private String tomorrow_get_bonus = "";
    private String today_get_bonus = "";
    private boolean status = false;
    private long bonus = 0;
    private long tomorrow = 0;

    public int getSignCode() {
        return signCode;
    }

    public void setSignCode(int signCode) {
        this.signCode = signCode;
    }

    /**
     * Has no initializer, so it is 0 on a fresh instance, which equals SIGN_CODE_DATAERROR; for
     * example, new SignInfo().getSignCode() == SIGN_CODE_DATAERROR is true.
     */
    private int signCode;//签到接口状态

    public SignInfo() {
        super();
    }

    /**
     * Field initializers run before this body, so open_update, code, msg, last_version and both
     * bonus strings keep their defaults; only the eight parameters overwrite their fields.
     */
    public SignInfo(boolean today_signed, int last_sign_day, int round_num,
                    long timestamp, boolean status, long bonus, long tomorrow, int signCode) {
        this.today_signed = today_signed;
        this.last_sign_day = last_sign_day;
        this.round_num = round_num;
        this.timestamp = timestamp;
        this.status = status;
        this.bonus = bonus;
        this.tomorrow = tomorrow;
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

    /**
     * Takes an int while the field and getter are long, so setBonus(5) stores 5L; a value beyond
     * int range can only come in through the constructor.
     */
    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public long getTomorrow() {
        return tomorrow;
    }

    /**
     * Widens the int into the long field in the same way as setBonus.
     */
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

    /**
     * Prints five fields only; signCode, status and the bonus fields are not included.
     */
    @Override
    public String toString() {
        return "today_signed:" + today_signed + "   open_update:"
                + open_update + "   last_sign_day:" + last_sign_day
                + "   round_num:" + round_num + "   timestamp:" + timestamp;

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
