/*
 * Invitee row with read-only profile fields plus a settable isreg string; toFriendBottomInfo
 * copies it into a FriendsBottomInfo for the friend-action flow.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 徒弟列表中的一项；localItemType 和 obj 供列表适配器区分条目
 */
public class MyTuerInfo {

    private String inviteaccid;
    private String nickname;
    private String headpic;
    private String mobile;
    private String bonus;
    private String isreg;

    public String getInviteaccid() {
        return inviteaccid;
    }

    public String getNickname() {
        return nickname;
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

    public String getIsreg() {
        return isreg;
    }

    public void setIsreg(String isreg) {
        this.isreg = isreg;
    }

    /**
     * Public and mutable, unlike the profile fields; they default to 0 and null.
     */
    public int localItemType;
    public Object obj;

    /**
     * 转为唤醒/催促好友时使用的 FriendsBottomInfo
     */
    public FriendsBottomInfo toFriendBottomInfo() {
        // Maps inviteaccid to apprentice and headpic to imageurl; isreg is not copied and hxflag
        // is left null. Each call returns a new object, so changes to it do not affect this row.
        FriendsBottomInfo info = new FriendsBottomInfo();
        info.setApprentice(inviteaccid);
        info.setMobile(mobile);
        info.setImageurl(headpic);
        info.setNick(nickname);
        info.setBonus(bonus);
        return info;
    }
}
