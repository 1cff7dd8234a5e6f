/*
 * Holds a simple reply: a boolean status plus err_code, show_step, step and bonus, all kept as
 * read-only strings; status is false unless set.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 服务端的简单应答：状态、错误码和任务奖励
 */
public class SimpleHttpResposeEntity {

    private boolean status;
    private String err_code;
    private String show_step;
    private String step;
    private String bonus;

    public boolean isStatus() {
        return status;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getShow_step() {
        return show_step;
    }

    public String getStep() {
        return step;
    }

    public String getBonus() {
        return bonus;
    }
}
