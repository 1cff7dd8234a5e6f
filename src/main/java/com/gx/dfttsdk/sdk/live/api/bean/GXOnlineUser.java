/*
 * Holds the current user's profile and room fields in one instance, created when the class loads;
 * code reads and writes it through getSingleton and the setters. Values stay until a setter
 * overwrites them, since nothing here clears them. roomOwner also decides what getAnchorId
 * returns.
 */
package com.gx.dfttsdk.sdk.live.api.bean;

/**
 * The user who is online in the live SDK, and the room they are in (roomOwner 1 when they host
 * it, 0 when they watch it). One per process.
 */
public class GXOnlineUser {

    /**
     * Created eagerly, so getSingleton never returns null.
     */
    private static final GXOnlineUser singleton = new GXOnlineUser();

    private String accid;
    private String accountname;
    private String nickname;
    private String headpic;
    private int level;
    private int sex;
    private String roomId;
    private String rowKey;
    /**
     * 1 marks the host and 0 a viewer; getAnchorId tests only for 1.
     */
    private int roomOwner;

    /**
     * Private, so the instance behind getSingleton is the only one.
     */
    private GXOnlineUser() {
    }

    public static GXOnlineUser getSingleton() {
        return singleton;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAccountName() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    /**
     * The host of the room: the user when they own it, else none is known here.
     */
    public String getAnchorId() {
        // E.g. roomOwner 1 with accid "u1" gives "u1"; 0, or any other number, gives null.
        return roomOwner == 1 ? accid : null;
    }

    public int getRoomOwner() {
        return roomOwner;
    }

    public void setRoomOwner(int roomOwner) {
        this.roomOwner = roomOwner;
    }
}
