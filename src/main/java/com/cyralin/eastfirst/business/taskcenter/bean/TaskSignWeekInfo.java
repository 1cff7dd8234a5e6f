/*
 * Holds one day of a sign-in week as text: the day, its bonus and its sign type, each null until
 * set. TaskSignInfo keeps two lists of these, and the fixed serialVersionUID keeps earlier streams
 * readable.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

import java.io.Serializable;

public class TaskSignWeekInfo implements Serializable {

    private static final long serialVersionUID = 426366616475436053L;

    private String day;
    private String bonus;
    private String sign_type;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }
}
