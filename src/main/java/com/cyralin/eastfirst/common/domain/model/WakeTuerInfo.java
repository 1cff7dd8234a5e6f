/*
 * Holds one friend record: account id, nickname, head picture, mobile, bonus and tag strings, plus
 * an int local_item_type.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 可唤醒的好友
 */
public class WakeTuerInfo {

    private String accid;
    private String nickname;
    private String headpic;
    private String mobile;
    private String bonus;
    private String tag;
    private int local_item_type;

    public String getAccid() {
        return accid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * nickname, tag and local_item_type are the only fields with setters, so they are the ones
     * code may adjust after a record is built; the rest are read-only.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBonus() {
        return bonus;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLocal_item_type() {
        return local_item_type;
    }

    public void setLocal_item_type(int local_item_type) {
        this.local_item_type = local_item_type;
    }
}
