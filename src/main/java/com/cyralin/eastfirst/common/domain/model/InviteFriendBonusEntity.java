/*
 * Serializable reply holding an error message, an error code and a status flag, plus a public
 * nested data object that refers to Present and Commission values. Only the top-level fields have
 * accessors.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class InviteFriendBonusEntity implements Serializable{

    private static final long serialVersionUID = 7016497576917377152L;

    private String error_msg;
    private String error_code;
    private boolean status;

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
     * Data is a non-static inner class, so each instance keeps a hidden reference to its enclosing
     * entity, which is serialized along with it.
     */
    public class Data implements Serializable{
        private static final long serialVersionUID = 1739864011911384645L;
        public Present present;
        public Commission commission;
    }


}
