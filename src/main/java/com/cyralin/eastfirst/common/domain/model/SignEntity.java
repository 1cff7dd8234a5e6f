/*
 * Holds a sign-in status reply: whether the user has signed today, the last sign day, first and
 * last day of the month, today's and tomorrow's bonuses, a list of SignDayInfo days and a weekly
 * present. SignModel requests it over Retrofit and delivers it to a Callback<SignEntity>. Beyond
 * accessors it has no logic. The SIGN_STATE constants (-1, 0, 1, 2) are declared here, but no
 * field or method of this class reads them.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class structure; adding
 * or removing a field changes it.
 */
public class SignEntity implements Serializable {
    /**
     * 初始默认值
     */
    public static final int SIGN_STATE_UNKNOW = 0;// 默认值
    /**
     * 金币无法签到
     */
    public static final int SIGN_STATE_UNSIGN = -1;//金币无法签
    /**
     * 已签到
     */
    public static final int SIGN_STATE_SIGNED = 1;// 签到
    /**
     * 断网状态
     */
    public static final int SIGN_STATE_UNLINE = 2;
    /**
     * No field has an initializer, so on a fresh instance the primitives read false or 0 and the
     * references read null.
     */
    private boolean status;
    private boolean today_signed;
    private int last_sign_day;
    private String this_month_first_day;
    private String today;
    private String this_month_last_day;
    private int round_num;
    private int open_update;
    /**
     * Kept as a raw long; no unit conversion or clock comparison happens here.
     */
    private long timestamp;
    private String last_version;
    private int today_get_bonus;
    private int tomorrow_get_bonus;
    private String html_base64ed;
    /**
     * Holds the SignDayInfo entries as given; it is null on an instance made with the no-arg
     * constructor and never filled.
     */
    private List<SignDayInfo> data;
    private String accid;
    /**
     * weekpresent and weekpresent_bonus are separate fields, and the class does not check that
     * they agree.
     */
    private WeekprensentEntity weekpresent;
    private List<String> weekpresent_bonus;


    /**
     * Leaves every field at its default, for filling through the setters.
     */
    public SignEntity() {
    }

    /**
     * Sets nine of the seventeen fields. this_month_first_day, this_month_last_day, round_num,
     * open_update, last_version, html_base64ed, weekpresent and weekpresent_bonus stay null or 0
     * and must be set separately.
     */
    public SignEntity(boolean status, boolean today_signed, int last_sign_day, String
            today, long timestamp, int today_get_bonus, int tomorrow_get_bonus, List<SignDayInfo> data, String accid) {
        this.status = status;
        this.today_signed = today_signed;
        this.last_sign_day = last_sign_day;
        this.today = today;
        this.timestamp = timestamp;
        this.today_get_bonus = today_get_bonus;
        this.tomorrow_get_bonus = tomorrow_get_bonus;
        this.data = data;
        this.accid = accid;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isToday_signed() {
        return today_signed;
    }

    public void setToday_signed(boolean today_signed) {
        this.today_signed = today_signed;
    }

    public int getLast_sign_day() {
        return last_sign_day;
    }

    public void setLast_sign_day(int last_sign_day) {
        this.last_sign_day = last_sign_day;
    }

    public String getThis_month_first_day() {
        return this_month_first_day;
    }

    public void setThis_month_first_day(String this_month_first_day) {
        this.this_month_first_day = this_month_first_day;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getThis_month_last_day() {
        return this_month_last_day;
    }

    public void setThis_month_last_day(String this_month_last_day) {
        this.this_month_last_day = this_month_last_day;
    }

    public int getRound_num() {
        return round_num;
    }

    public void setRound_num(int round_num) {
        this.round_num = round_num;
    }

    public int getOpen_update() {
        return open_update;
    }

    public void setOpen_update(int open_update) {
        this.open_update = open_update;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLast_version() {
        return last_version;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public int getToday_get_bonus() {
        return today_get_bonus;
    }

    public void setToday_get_bonus(int today_get_bonus) {
        this.today_get_bonus = today_get_bonus;
    }

    public int getTomorrow_get_bonus() {
        return tomorrow_get_bonus;
    }

    public void setTomorrow_get_bonus(int tomorrow_get_bonus) {
        this.tomorrow_get_bonus = tomorrow_get_bonus;
    }

    public String getHtml_base64ed() {
        return html_base64ed;
    }

    public void setHtml_base64ed(String html_base64ed) {
        this.html_base64ed = html_base64ed;
    }

    /**
     * Returns the stored list itself, so edits made through it change this entity.
     */
    public List<SignDayInfo> getData() {
        return data;
    }

    public void setData(List<SignDayInfo> data) {
        this.data = data;
    }

    public WeekprensentEntity getWeekpresent() {
        return weekpresent;
    }

    public void setWeekpresent(WeekprensentEntity weekpresent) {
        this.weekpresent = weekpresent;
    }

    public List<String> getWeekpresent_bonus() {
        return weekpresent_bonus;
    }

    public void setWeekpresent_bonus(List<String> weekpresent_bonus) {
        this.weekpresent_bonus = weekpresent_bonus;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }
}
