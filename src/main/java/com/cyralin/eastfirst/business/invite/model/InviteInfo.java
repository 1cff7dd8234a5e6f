/*
 * Serializable configuration holder; status is kept as a String and is never parsed to a number.
 */
package com.cyralin.eastfirst.business.invite.model;

import java.io.Serializable;

/**
 * 网赚分享（微信群收徒）配置，status 为 "1" 时开启
 */
public class InviteInfo implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
}
