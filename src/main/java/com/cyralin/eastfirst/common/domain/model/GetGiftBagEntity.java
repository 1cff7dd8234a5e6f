/*
 * Result of claiming a gift bag, in the same shape as GetBonusEntity: a status, an error code and
 * message, and a Data holding the amount taken.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 领取礼包的实体类
 */
public class GetGiftBagEntity  implements Serializable {

    private static final long serialVersionUID = -6042636343776160060L;
    /**
     * status : true
     * error_code : 0
     * error_msg:结果描述
     * data : {"taked_bonus":320}		//号外币
     */

    public boolean status;
    /**
     * These fields are public as well as having accessors, so they can be changed directly without
     * going through the setters.
     */
    public String error_code;
    public String error_msg;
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
     * Inner class, so creating one needs an enclosing GetGiftBagEntity; taked_bonus is held as
     * text.
     */
    public class Data implements Serializable {
        private static final long serialVersionUID = 4355685330890497281L;
        public String taked_bonus;

        public void setTaked_bonus(String taked_bonus) {
            this.taked_bonus = taked_bonus;
        }

        public String getTaked_bonus() {
            return taked_bonus;
        }
    }
}
