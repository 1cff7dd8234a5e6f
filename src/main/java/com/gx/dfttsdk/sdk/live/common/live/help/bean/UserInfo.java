/*
 * Describes one live-room user and travels inside MessageContent as the sender or the receiver.
 * All eight fields are strings and are parcelled in a fixed order that the Parcel constructor
 * mirrors. A new instance starts with an empty nickname, portrait URL and room, level "1" and role
 * "0"; DanmuControl compares the role with "1" when it builds a danmaku. setLevel is the only
 * setter that checks its input.
 */
package com.gx.dfttsdk.sdk.live.common.live.help.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;

/**
 * 用户信息类
 */

public class UserInfo implements Parcelable {
    private static final String TAG = UserInfo.class.getSimpleName();

    /**
     * 用户id
     */
    protected String userId;
    /**
     * 性别
     */
    protected String sex;
    /**
     * 账号名
     */
    protected String accountName;

    /**
     * 昵称
     */
    protected String nickName = "";
    /**
     * 头像
     */
    protected String portraitUrl = "";
    /**
     * 等级
     */
    protected String level = "1";
    /**
     * 房间号码id
     */
    protected String roomId = "";
    /**
     * 角色
     */
    private String role = "0";

    public UserInfo() {

    }

    /**
     * Parcelled values replace the field defaults, so a null nickname that was written comes back
     * as null, not as the empty string.
     */
    public UserInfo(Parcel in) {
        userId = in.readString();
        sex = in.readString();
        accountName = in.readString();
        nickName = in.readString();
        portraitUrl = in.readString();
        level = in.readString();
        roomId = in.readString();
        role = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(sex);
        dest.writeString(accountName);
        dest.writeString(nickName);
        dest.writeString(portraitUrl);
        dest.writeString(level);
        dest.writeString(roomId);
        dest.writeString(role);

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Any level that NumberUtils.toInt turns into zero or less is replaced with "1"; for example
     * "0" and "-3" are stored as "1", while "5" is kept as given.
     */
    public void setLevel(String level) {
        if (NumberUtils.toInt(level) <= 0) {
            level = "1";
        }
        this.level = level;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", sex=" + sex +
                ", accountName='" + accountName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", level=" + level +
                ", roomId='" + roomId + '\'' +
                ", role=" + role +
                '}';
    }

    /**
     * Returns the nickname, not userId or accountName.
     */
    public String getUserName() {
        return getNickName();
    }
}
