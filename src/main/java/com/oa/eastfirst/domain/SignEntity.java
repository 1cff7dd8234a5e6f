/*
 * Month-level sign-in model: a list of SignDayInfo days plus summary values such as the
 * today-signed flag, consecutive-day count, today's and tomorrow's bonus, month bounds, the
 * server's date, base64 HTML and week present data. The four SIGN_STATE constants give state
 * codes, but no code in this class reads them. Every other member is a plain getter or setter with
 * no checks, and no serialVersionUID is declared.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

public class SignEntity implements Serializable {
    public final static int SIGN_STATE_UNSIGN = -1;//未签到
    public final static int SIGN_STATE_SIGNED = 1;//已签到
    public final static int SIGN_STATE_UNLINE = 2;//未登录
    public final static int SIGN_STATE_UNKNOW = 0;//未知

    //签到月份数据模型
    private List<SignDayInfo> data;
    /**
     * Kept as a long with no unit conversion in this class.
     */
    private long timestamp;
    private boolean status;

    private boolean today_signed;
    private int open_update;
    private int last_sign_day; // 上次签到时间
    private int round_num; // 连续签到天数
    private String last_version; // 最新版本
    /**
     * Held as int here, while SignInfo stores today_get_bonus and tomorrow_get_bonus as String, so
     * moving values between the two needs conversion.
     */
    private int today_get_bonus; // 今天能得到的籽粒
    private int tomorrow_get_bonus; // 明天能得到的籽粒

    /**
     * The month bounds and today's date are kept as the strings received and are never parsed
     * here.
     */
    private String this_month_first_day;
    private String this_month_last_day;
    private String today;//服务端返回的今天
    /**
     * Holds base64-encoded text; this class does no encoding or decoding.
     */
    private String html_base64ed;
    private String accid;
    /**
     * weekpresent holds a single WeekprensentEntity, while weekpresent_bonus is a separate list of
     * strings with no link enforced between them.
     */
    private WeekprensentEntity weekpresent;
    private List<String> weekpresent_bonus;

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
