/*
 * Serializable, getter-only profile of the inviter: account id, nickname, avatar and three
 * amounts, all strings, so any arithmetic needs parsing by the caller. MyTuerListResponse.Data
 * returns these in its master list.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 师傅（邀请人）的信息
 */
public class MasterInfo implements Serializable {

    private static final long serialVersionUID = 2997388460671769677L;

    private String accid;
    private String nickname;
    private String headpic;
    private String totalbonus;
    private String totalmoney;
    private String termoney;

    public String getAccid() {
        return accid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getTotalbonus() {
        return totalbonus;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public String getTermoney() {
        return termoney;
    }
}
