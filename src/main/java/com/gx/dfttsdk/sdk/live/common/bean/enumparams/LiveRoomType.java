/*
 * Room kinds that are parcelled as their ordinal int and rebuilt from it through values(); nothing
 * else is stored.
 */
package com.gx.dfttsdk.sdk.live.common.bean.enumparams;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播room类型
 */
public enum LiveRoomType implements Parcelable {
    /**
     * 默认
     */
    NONE,
    /**
     * SDK房间
     */
    SDK,
    /**
     * qm房间
     */
    QM;

    public static final Parcelable.Creator<LiveRoomType> CREATOR =
            new Parcelable.Creator<LiveRoomType>() {
                @Override
                public LiveRoomType createFromParcel(Parcel in) {
                    // Works only while sender and receiver share the order NONE, SDK, QM; an int
                    // outside 0–2 makes this throw ArrayIndexOutOfBoundsException.
                    return LiveRoomType.values()[in.readInt()];
                }

                @Override
                public LiveRoomType[] newArray(int size) {
                    return new LiveRoomType[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
