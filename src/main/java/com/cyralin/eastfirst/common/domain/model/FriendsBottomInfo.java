/*
 * Mutable, serializable description of one chosen friend: six strings, each with a getter and a
 * setter. MyTuerInfo.toFriendBottomInfo fills five of them and leaves hxflag null, so hxflag must
 * be set separately when a caller needs it.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 邀请/唤醒好友时选中的一位好友
 */
public class FriendsBottomInfo implements Serializable {

    /**
     * Fixed serialVersionUID; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 94251154429560855L;

    private String apprentice;
    private String mobile;
    private String imageurl;
    private String nick;
    private String bonus;
    private String hxflag;

    public String getApprentice() {
        return apprentice;
    }

    public void setApprentice(String apprentice) {
        this.apprentice = apprentice;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getHxflag() {
        return hxflag;
    }

    public void setHxflag(String hxflag) {
        this.hxflag = hxflag;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getNick() {
        return nick;
    }

    public String getBonus() {
        return bonus;
    }
}
