/*
 * Holds a room key, a live tag id and a profile (user id, visitor, sex, nick name, avatar URL),
 * built through the nested Buidler and passed between Android components as a Parcelable. The
 * private constructor copies the builder fields, then writes the profile into the object from
 * DFTTSdkLiveConfig.getInstance(). Room key and live tag id stay on this object and are read
 * through their getters. Unlike the other two config classes, this one also exposes visitor
 * through a getter.
 */
package com.gx.dfttsdk.sdk.live.business.open.liveconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

public final class LivePushConfig implements Parcelable {
    private String roomKey;
    /**
     * Kept only on this object; unlike the profile fields, it is never passed to the config
     * object.
     */
    private String liveTagId;
    private String visitor;
    private int sex;
    private String userId;
    private String nickName;
    private String avatarUrl;
    private DFTTSdkLiveConfig dfttSdkLiveConfig = DFTTSdkLiveConfig.getInstance();

    /**
     * Values are copied without checks; unset strings stay null, and sex keeps the builder default
     * of Integer.MIN_VALUE + 1 unless sex() was called.
     */
    private LivePushConfig(Buidler buidler) {
        this.roomKey = buidler.roomKey;
        this.liveTagId = buidler.liveTagId;
        this.userId = buidler.userId;
        this.visitor = buidler.visitor;
        this.sex = buidler.sex;
        this.nickName = buidler.nickName;
        this.avatarUrl = buidler.avatarUrl;

        dfttSdkLiveConfig.setUserId(userId);
        dfttSdkLiveConfig.setVisitor(visitor);
        dfttSdkLiveConfig.setSex(sex);
        dfttSdkLiveConfig.setNickName(nickName);
        // The config object gets the avatar after UrlUtils.defaultIfNotHttp, but the avatarUrl
        // field, and so getAvatarUrl, keeps the unfiltered builder value.
        dfttSdkLiveConfig.setAvatarUrl(UrlUtils.defaultIfNotHttp(avatarUrl));
    }

    public String getRoomKey() {
        return roomKey;
    }

    public String getVisitor() {
        return visitor;
    }

    public String getLiveTagId() {
        return liveTagId;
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
     * Setters return this for chaining, and a repeated call keeps the last value. Each build call
     * creates a fresh config and runs the config setters again.
     */
    public static class Buidler {
        private String roomKey;
        private String liveTagId;
        private String visitor = null;
        private String userId;
        /**
         * Starting value when sex() is never called; it reaches setSex unchanged.
         */
        private int sex = Integer.MIN_VALUE + 1;
        private String nickName;
        private String avatarUrl;

        public LivePushConfig build() {
            return new LivePushConfig(this);
        }

        public Buidler roomKey(String roomKey) {
            this.roomKey = roomKey;

            return this;
        }

        public Buidler liveTagId(String liveTagId) {
            this.liveTagId = liveTagId;
            return this;
        }

        public Buidler userId(String userId) {
            this.userId = userId;

            return this;
        }

        public Buidler visitor(String visitor) {
            this.visitor = visitor;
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
        // This order differs from the other two config classes (liveTagId second, userId before
        // visitor), so Parcel code copied between them must be reordered to stay in step with the
        // reads.
        dest.writeString(this.roomKey);
        dest.writeString(this.liveTagId);
        dest.writeString(this.userId);
        dest.writeString(this.visitor);
        dest.writeInt(this.sex);
        dest.writeString(this.nickName);
        dest.writeString(this.avatarUrl);
    }

    /**
     * Must read in exactly the order writeToParcel wrote: roomKey, liveTagId, userId, visitor,
     * sex, nickName, avatarUrl.
     */
    protected LivePushConfig(Parcel in) {
        this.roomKey = in.readString();
        this.liveTagId = in.readString();
        this.userId = in.readString();
        this.visitor = in.readString();
        this.sex = in.readInt();
        this.nickName = in.readString();
        this.avatarUrl = in.readString();
    }

    public static final Creator<LivePushConfig> CREATOR = new Creator<LivePushConfig>() {
        @Override
        public LivePushConfig createFromParcel(Parcel source) {
            return new LivePushConfig(source);
        }

        @Override
        public LivePushConfig[] newArray(int size) {
            return new LivePushConfig[size];
        }
    };
}
