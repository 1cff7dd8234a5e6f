/*
 * Contact entry for the friend list: nickname, avatar and phone number are read-only here, while
 * local_item_type is settable.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 可唤醒的好友（通讯录）
 */
public class Friend {

    private String nickname;
    private String headPic;
    private String phonenumber;
    /**
     * The only settable field; it stays 0 until setLocal_item_type is called.
     */
    private int local_item_type;

    public String getNickname() {
        return nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public int getLocal_item_type() {
        return local_item_type;
    }

    public void setLocal_item_type(int local_item_type) {
        this.local_item_type = local_item_type;
    }
}
