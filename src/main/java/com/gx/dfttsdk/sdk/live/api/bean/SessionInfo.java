/*
 * Keeps one process-wide record of the current user's session and profile: session id, room key,
 * account id, nickname, timestamp, interface type, device token and free-text profile fields.
 * getInstance creates the single object on its first call, and every later call returns that same
 * object. Callers then read and write the public fields, either directly or through the setters,
 * so any value written is visible to all code holding the instance. LiveApi, for one, reads
 * deviceToken from it when entering a room.
 */
package com.gx.dfttsdk.sdk.live.api.bean;

public class SessionInfo {


    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static SessionInfo instance;

    /**
     * Private, so getInstance is the only way other classes can obtain an object.
     */
    private SessionInfo() {
    }

    /**
     * Checks instance once without the lock for the common, already-created case. It checks again
     * inside the class lock so that two threads which both passed the first check still construct
     * only one object.
     */
    public static SessionInfo getInstance() {
        if (instance == null) {
            synchronized (SessionInfo.class) {
                if (instance == null) {
                    instance = new SessionInfo();
                }
            }
        }
        return instance;
    }


    /**
     * 接口type
     */
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stored exactly as the caller gives it; the class does no conversion or range check on the
     * value.
     */
    public long timestamp;
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * AccId
     */
    public String ttAccId;

    public String getTtAccId() {
        return ttAccId;
    }

    public void setTtAccId(String ttAccId) {
        this.ttAccId = ttAccId;
    }

    /**
     * 房间key
     */
    public String roomKey;

    public String getRoomKey() {
        return roomKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    /**
     * 头像地址URL
     */
    public String avatarUrl;

    /**
     * session编号
     */
    public String sid;

    /**
     * It is null until setSid is called.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * 设备token
     */
    public String deviceToken;
    /**
     * 性别
     */
    public String sex ;

    /**
     * 年龄
     */
    public String age ;

    /**
     * 简介
     */
    public String introduce ;

    /**
     * 地址
     */
    public String address ;


    /**
     * 头像地址
     */
    public String portraitUrl ;

    /**
     * 账户名称
     */
    public String accountName ;

    /**
     * deviceToken and the profile fields below have setters but no getters, so readers such as
     * LiveApi.enterRoom access the public field directly.
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
