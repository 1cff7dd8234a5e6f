/*
 * Sign-in response holding a status flag and tomorrow's bonus, which is kept as a String.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

/**
 * 签到结果
 */
public class TaskSignBean {

    private boolean status;
    private String tomorrow_bonus;

    public boolean isStatus() {
        return status;
    }

    public String getTomorrow_bonus() {
        return tomorrow_bonus;
    }
}
