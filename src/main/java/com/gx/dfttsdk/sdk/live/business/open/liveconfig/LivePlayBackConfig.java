/*
 * Holds a room key and a viewer profile (user id, visitor, sex, nick name, avatar URL), built
 * through the nested Buidler and passed between Android components as a Parcelable. The private
 * builder constructor copies each builder field, then writes every profile value into the object
 * returned by DFTTSdkLiveConfig.getInstance(). In this class, only that constructor calls the
 * config setters. The room key stays on this object and is read back through getRoomKey.
 */
package com.gx.dfttsdk.sdk.live.business.open.liveconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

/**
 * 直播回看的秘钥配置项
 */
public final class LivePlayBackConfig implements Parcelable {
    private String roomKey;
    private String visitor;
    private String userId;
    private int sex;
    private String nickName;
    private String avatarUrl;
    /**
     * Set by the field initializer, which runs in both constructors, so the Parcel path also holds
     * a reference but never calls any setter on it.
     */
    private DFTTSdkLiveConfig dfttSdkLiveConfig = DFTTSdkLiveConfig.getInstance();

    /**
     * Copies values as they are, with no null or range checks; any field never set on the builder
     * arrives as null, or as Integer.MIN_VALUE + 1 for sex.
     */
    private LivePlayBackConfig(Buidler buidler) {
        this.roomKey = buidler.roomKey;
        this.visitor = buidler.visitor;
        this.userId = buidler.userId;
        this.sex = buidler.sex;
        this.nickName = buidler.nickName;
        this.avatarUrl = buidler.avatarUrl;

        dfttSdkLiveConfig.setUserId(userId);
        dfttSdkLiveConfig.setVisitor(visitor);
        dfttSdkLiveConfig.setSex(sex);
        dfttSdkLiveConfig.setNickName(nickName);
        // The config object gets the avatar after UrlUtils.defaultIfNotHttp, but the avatarUrl
        // field keeps the raw builder value, so getAvatarUrl can differ from what the config
        // object holds.
        dfttSdkLiveConfig.setAvatarUrl(UrlUtils.defaultIfNotHttp(avatarUrl));
    }

    public String getRoomKey() {
        return roomKey;
    }

    public String getUserId() {
        return userId;
    }

    public int getSex() {
        return sex;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Each setter returns the same builder for chaining, and a repeated call keeps the last value.
     * build can run more than once; each call makes a new config and runs the config setters
     * again.
     */
    public static class Buidler {
        private String roomKey;
        private String visitor = null;
        private String userId;
        /**
         * Starting value when sex() is never called; it is passed unchanged to setSex.
         */
        private int sex = Integer.MIN_VALUE + 1;
        private String nickName;
        private String avatarUrl;

        public LivePlayBackConfig build() {
            return new LivePlayBackConfig(this);
        }

        public Buidler roomKey(String roomKey) {
            this.roomKey = roomKey;

            return this;
        }

        public Buidler visitor(String visitor) {
            this.visitor = visitor;

            return this;
        }

        public Buidler userId(String userId) {
            this.userId = userId;

            return this;
        }

        public Buidler sex(int sex) {
            this.sex = sex;

            return this;
        }

        public Buidler avatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;

            return this;
        }

        public Buidler nickName(String nickName) {
            this.nickName = nickName;

            return this;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor, because Parcel data
        // is read back by position, not by name.
        dest.writeString(this.roomKey);
        dest.writeString(this.visitor);
        dest.writeString(this.userId);
        dest.writeInt(this.sex);
        dest.writeString(this.nickName);
        dest.writeString(this.avatarUrl);
    }

    /**
     * Reads in the order writeToParcel wrote; a Parcel written by another type would fill these
     * fields with the wrong values and raise no error.
     */
    protected LivePlayBackConfig(Parcel in) {
        this.roomKey = in.readString();
        this.visitor = in.readString();
        this.userId = in.readString();
        this.sex = in.readInt();
        this.nickName = in.readString();
        this.avatarUrl = in.readString();
    }

    public static final Creator<LivePlayBackConfig> CREATOR = new Creator<LivePlayBackConfig>() {
        @Override
        public LivePlayBackConfig createFromParcel(Parcel source) {
            return new LivePlayBackConfig(source);
        }

        @Override
        public LivePlayBackConfig[] newArray(int size) {
            return new LivePlayBackConfig[size];
        }
    };
}
