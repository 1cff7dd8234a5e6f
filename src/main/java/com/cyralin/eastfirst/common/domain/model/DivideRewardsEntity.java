/*
 * Response entity for per-day commission shares: a status flag, an error code and message, and a
 * list of Data entries, each pairing a date string with a bonus string.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 获取每一天分成的金币数量的实体类
 */
public class DivideRewardsEntity  implements Serializable {

    private static final long serialVersionUID = 2871565773810895016L;

    private boolean status;
    private String error_code;
    private String error_msg;
    /**
     * data is public and has no accessor, so readers use the field directly; it stays null until
     * assigned.
     */
    public List<Data> data;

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
     * Data is a non-static inner class, so creating one in code needs an enclosing entity
     * (entity.new Data()), and serializing it also writes that enclosing instance.
     */
    public class Data implements Serializable {

        private static final long serialVersionUID = -4287920167041942678L;

        public String date;
        public String bonus;

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getBonus() {
            return bonus;
        }
    }
}
