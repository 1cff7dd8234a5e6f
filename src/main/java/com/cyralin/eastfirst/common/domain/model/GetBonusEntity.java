/*
 * Result of extracting commission: a status, an error code and message, and a Data holding the
 * extracted amount.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 提取佣金的实体类
 */
public class GetBonusEntity implements Serializable{
    /**
     * status : true
     * error_code : 0
     * error_msg:结果描述
     * data : {"taked_bonus":320}		//号外币
     */

    private static final long serialVersionUID = 1L;
    private boolean status;
    private String error_code;
    private String error_msg;
    /**
     * data is public and has no accessor; it stays null until assigned.
     */
    public Data data;

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }


    /**
     * Non-static inner class, so it needs an enclosing GetBonusEntity to be created. The amount is
     * a String, so the numeric sample value above must be parsed before any arithmetic.
     */
    public class Data implements Serializable{

        private static final long serialVersionUID = -4632307063611926678L;
        public String taked_bonus;

        public void setTaked_bonus(String taked_bonus) {
            this.taked_bonus = taked_bonus;
        }

        public String getTaked_bonus() {
            return taked_bonus;
        }
    }
}
