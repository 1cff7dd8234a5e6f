/*
 * Plain holder for a sign task's day count, bonus amount and description text, with getters and
 * setters and no logic of its own.
 */
package com.cyralin.eastfirst.common.domain.model;

public class SignTaskInfo {

    private int days;
    private int get_bonus;
    private String dsc;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getGet_bonus() {
        return get_bonus;
    }

    public void setGet_bonus(int get_bonus) {
        this.get_bonus = get_bonus;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
