/*
 * Holds one sign-in record: two week lists of TaskSignWeekInfo entries, today's and tomorrow's
 * values, a last sign-in day and a timestamp. It is a plain Serializable holder with no logic, so
 * each field stays null or 0 until its setter runs.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskSignInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances written earlier readable after compatible member
     * changes; change it only when old streams should be rejected.
     */
    private static final long serialVersionUID = -7984914486407341162L;

    /**
     * base_week : [{}]
     * this_week : [{}]
     * today_signed
     * today_bonus
     * tomorrow_bonus
     * html_base64ed
     * bonus
     * accid
     */

    private ArrayList<TaskSignWeekInfo> base_week;
    /**
     * Both lists are typed as ArrayList rather than List, so the setters accept only an ArrayList
     * and callers can rely on random access; either list stays null until set.
     */
    private ArrayList<TaskSignWeekInfo> this_week;

    /**
     * today_signed is text, not a boolean, so checking it means comparing strings; the bonus
     * fields are text too, and any sums need parsing by the caller.
     */
    private String today_signed;
    private String today_bonus;
    private String tomorrow_bonus;
    private String html_base64ed;

    private String accid;
    /**
     * last_sign_day and timestamp are the only numeric fields, and they read 0 when never set.
     */
    private int last_sign_day;
    private String bonus;
    private long timestamp;


    public ArrayList<TaskSignWeekInfo> getBase_week() {
        return base_week;
    }

    public void setBase_week(ArrayList<TaskSignWeekInfo> base_week) {
        this.base_week = base_week;
    }

    public ArrayList<TaskSignWeekInfo> getThis_week() {
        return this_week;
    }

    public void setThis_week(ArrayList<TaskSignWeekInfo> this_week) {
        this.this_week = this_week;
    }

    public String getToday_signed() {
        return today_signed;
    }

    public void setToday_signed(String today_signed) {
        this.today_signed = today_signed;
    }

    public String getToday_bonus() {
        return today_bonus;
    }

    public void setToday_bonus(String today_bonus) {
        this.today_bonus = today_bonus;
    }

    public String getTomorrow_bonus() {
        return tomorrow_bonus;
    }

    public void setTomorrow_bonus(String tomorrow_bonus) {
        this.tomorrow_bonus = tomorrow_bonus;
    }

    public String getHtml_base64ed() {
        return html_base64ed;
    }

    public void setHtml_base64ed(String html_base64ed) {
        this.html_base64ed = html_base64ed;
    }

    public int getLast_sign_day() {
        return last_sign_day;
    }

    public void setLast_sign_day(int last_sign_day) {
        this.last_sign_day = last_sign_day;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
