/*
 * Six room states that go into a Parcel as their ordinal and come back by indexing values(), so
 * the declaration order is the parcel format.
 */
package com.gx.dfttsdk.sdk.live.common.bean.enumparams;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间类型状态
 */
public enum LiveType implements Parcelable {
    /**
     * 默认
     */
    NONE,
    /**
     * 专辑类型
     */
    ALBUM,
    /**
     * 预告状态
     */
    NOTICE,
    /**
     * 直播状态
     */
    LIVING,
    /**
     * 视频回放状态
     */
    PLAYBACK,
    /**
     * 结束直播状态
     */
    OFFLINE_FINISH;

    public static final Parcelable.Creator<LiveType> CREATOR =
            new Parcelable.Creator<LiveType>() {
                @Override
                public LiveType createFromParcel(Parcel in) {
                    // Reads the int written by writeToParcel; any value outside 0–5 throws
                    // ArrayIndexOutOfBoundsException, and inserting a constant anywhere but at the
                    // end shifts the meaning of ints already parcelled.
                    return LiveType.values()[in.readInt()];
                }

                @Override
                public LiveType[] newArray(int size) {
                    return new LiveType[size];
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
