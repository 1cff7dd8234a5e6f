/*
 * Holds a room key, a viewer profile and a real-name flag, built through the nested Buidler and
 * passed between Android components as a Parcelable. The private constructor copies the builder
 * fields, then writes user id, visitor, the real-name flag, sex, nick name and a filtered avatar
 * URL into the object from DFTTSdkLiveConfig.getInstance(), and logs that object. The Parcel
 * constructor only fills fields and makes no calls on the config object. Only the room key and
 * profile have getters here.
 */
package com.gx.dfttsdk.sdk.live.business.open.liveconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

public final class LivePullConfig implements Parcelable {
    private String roomKey;
    private String visitor;
    private String userId;
    private int sex;
    private String nickName;
    private String avatarUrl;
    /**
     * Has no getter; the flag reaches other code only through setRealNameSystemed on the config
     * object.
     */
    private boolean isRealNameSystemed = false;
    private DFTTSdkLiveConfig dfttSdkLiveConfig = DFTTSdkLiveConfig.getInstance();

    /**
     * No validation is done; unset builder strings arrive as null and an unset sex arrives as
     * Integer.MIN_VALUE + 1.
     */
    private LivePullConfig(Buidler buidler) {
        this.roomKey = buidler.roomKey;
        this.visitor = buidler.visitor;
        this.isRealNameSystemed = buidler.isRealNameSystemed;
        this.userId = buidler.userId;
        this.sex = buidler.sex;
        this.nickName = buidler.nickName;
        this.avatarUrl = buidler.avatarUrl;

        dfttSdkLiveConfig.setUserId(userId);
        dfttSdkLiveConfig.setVisitor(visitor);
        dfttSdkLiveConfig.setRealNameSystemed(isRealNameSystemed);
        dfttSdkLiveConfig.setSex(sex);
        dfttSdkLiveConfig.setNickName(nickName);
        // The config object gets the avatar after UrlUtils.defaultIfNotHttp, while the avatarUrl
        // field and getAvatarUrl keep the raw value.
        dfttSdkLiveConfig.setAvatarUrl(UrlUtils.defaultIfNotHttp(avatarUrl));
        // Runs after every setter, so the logged object already shows the values just written.
        Logger.log(dfttSdkLiveConfig);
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
     * Setters return this for chaining, and a repeated call keeps the last value. Each build call
     * makes a new config and repeats the config setter calls and the log call.
     */
    public static class Buidler {
        private String roomKey;
        private String visitor = null;
        private boolean isRealNameSystemed = false;
        private String userId;
        /**
         * Starting value when sex() is never called, passed unchanged to setSex.
         */
        private int sex = Integer.MIN_VALUE + 1;
        private String nickName;
        private String avatarUrl;

        public LivePullConfig build() {
            return new LivePullConfig(this);
        }

        public Buidler roomKey(String roomKey) {
            this.roomKey = roomKey;

            return this;
        }

        public Buidler visitor(String visitor) {
            this.visitor = visitor;

            return this;
        }

        /**
         * The only builder method with a set prefix; like the others, it returns the builder so
         * calls can be chained.
         */
        public Buidler setRealNameSystemed(boolean realNameSystemed) {
            isRealNameSystemed = realNameSystemed;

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
        // The order must stay in step with the reads in the Parcel constructor, since Parcel
        // values are matched by position.
        dest.writeString(this.roomKey);
        dest.writeString(this.visitor);
        dest.writeString(this.userId);
        dest.writeInt(this.sex);
        dest.writeString(this.nickName);
        dest.writeString(this.avatarUrl);
    }

    /**
     * Reads the values back in the order writeToParcel wrote them; reordering either side silently
     * swaps values between fields.
     */
    protected LivePullConfig(Parcel in) {
        this.roomKey = in.readString();
        this.visitor = in.readString();
        this.userId = in.readString();
        this.sex = in.readInt();
        this.nickName = in.readString();
        this.avatarUrl = in.readString();
    }

    public static final Creator<LivePullConfig> CREATOR = new Creator<LivePullConfig>() {
        @Override
        public LivePullConfig createFromParcel(Parcel source) {
            return new LivePullConfig(source);
        }

        @Override
        public LivePullConfig[] newArray(int size) {
            return new LivePullConfig[size];
        }
    };
}
