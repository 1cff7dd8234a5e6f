/*
 * Holds the string fields of a live-room entry record on top of the Type base class. Eleven of its
 * fields travel through a Parcel: the Parcel constructor reads them in exactly the order
 * writeToParcel writes them, each after the base class has handled its own part. Several getters
 * are second names for the same field, so getStatus, getToken, getUserId, getFollowState,
 * getRelation and getServerTime each return a value also reachable through another accessor.
 */
package com.gx.dfttsdk.sdk.live.common.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.live.common.bean.Type;

/**
 * 进入直播的信息的封装
 */
public class LiveEnterInfo extends Type {
    /**
     * Counts, durations and statuses are all kept as raw strings; nothing here parses or checks
     * them.
     */
    private String liveDuring;

    private String liveStatus;

    private String ts;

    private String uid;

    private String otherPlatformToken;

    private String friendStatus;

    private String liveAllParticipateNum;

    private String liveActParticipateNum;

    private String fansAdd;

    private String virtualCurrencyAdd;

    private String liveOwnerLivingNum;

    public LiveEnterInfo() {
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Overrides the accessor declared in Type so it reads this class's own ts field, which is the
     * one parcelled below.
     */
    @Override
    public String getTs() {
        return ts;
    }

    @Override
    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * super(in) must come first because Type wrote its part before this class's fields; the reads
     * then follow writeToParcel's order field by field, so moving one read or write without the
     * other shifts every later value into the wrong field.
     */
    public LiveEnterInfo(Parcel in) {
        super(in);
        liveStatus = in.readString();
        ts = in.readString();
        uid = in.readString();
        liveDuring = in.readString();
        liveAllParticipateNum = in.readString();
        liveActParticipateNum = in.readString();
        fansAdd = in.readString();
        virtualCurrencyAdd = in.readString();
        liveOwnerLivingNum = in.readString();
        friendStatus = in.readString();
        otherPlatformToken = in.readString();
    }

    public static final Parcelable.Creator<LiveEnterInfo> CREATOR =
            new Parcelable.Creator<LiveEnterInfo>() {
                @Override
                public LiveEnterInfo createFromParcel(Parcel in) {
                    return new LiveEnterInfo(in);
                }

                @Override
                public LiveEnterInfo[] newArray(int size) {
                    return new LiveEnterInfo[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class data goes first to match the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(liveStatus);
        dest.writeString(ts);
        dest.writeString(uid);
        dest.writeString(liveDuring);
        dest.writeString(liveAllParticipateNum);
        dest.writeString(liveActParticipateNum);
        dest.writeString(fansAdd);
        dest.writeString(virtualCurrencyAdd);
        dest.writeString(liveOwnerLivingNum);
        dest.writeString(friendStatus);
        dest.writeString(otherPlatformToken);
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getOtherPlatformToken() {
        return otherPlatformToken;
    }

    public void setOtherPlatformToken(String otherPlatformToken) {
        this.otherPlatformToken = otherPlatformToken;
    }

    @Override
    public String toString() {
        return "LiveEnterInfo{" +
                "liveDuring='" + liveDuring + '\'' +
                ", liveStatus='" + liveStatus + '\'' +
                ", ts='" + ts + '\'' +
                ", uid='" + uid + '\'' +
                ", otherPlatformToken='" + otherPlatformToken + '\'' +
                ", friendStatus='" + friendStatus + '\'' +
                ", liveAllParticipateNum='" + liveAllParticipateNum + '\'' +
                ", liveActParticipateNum='" + liveActParticipateNum + '\'' +
                ", fansAdd='" + fansAdd + '\'' +
                ", virtualCurrencyAdd='" + virtualCurrencyAdd + '\'' +
                ", liveOwnerLivingNum='" + liveOwnerLivingNum + '\'' +
                "} " + super.toString();
    }

    public String getStatus() {
        return getLiveStatus();
    }

    /**
     * Same value as getOtherPlatformToken; toString prints it too, so logging this object includes
     * the token.
     */
    public String getToken() {
        return getOtherPlatformToken();
    }

    public String getUserId() {
        return getUid();
    }

    /** Whether the viewer follows the host (the server's follow status). */
    public String getFollowState() {
        return getFriendStatus();
    }

    /**
     * getFollowState and this method both read friendStatus, and setFollowStatus writes it, so the
     * three names share one value.
     */
    public String getRelation() {
        return getFriendStatus();
    }

    public void setFollowStatus(String followStatus) {
        setFriendStatus(followStatus);
    }

    /** The server's time when the viewer entered. */
    public String getServerTime() {
        return getTs();
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /** The server's answer to the entry, "0" when it let the viewer in. */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * These four are kept only in memory: writeToParcel and the Parcel constructor skip them, so a
     * copy rebuilt from a Parcel has them null.
     */
    private String sid;
    private String code;
    private String nickname;
    private String avatarUrl;
}
