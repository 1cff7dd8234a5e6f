/*
 * Gift kinds that can travel inside an Android Parcel; each constant is written as its ordinal int
 * and read back by indexing values().
 */
package com.gx.dfttsdk.sdk.live.common.bean.enumparams;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 礼物类型
 */
public enum LiveGiftType implements Parcelable {
    /**
     * 默认
     */
    NONE,
    /**
     * 平台礼物
     */
    SDK,
    /**
     * QM礼物
     */
    QM;

    public static final Parcelable.Creator<LiveGiftType> CREATOR =
            new Parcelable.Creator<LiveGiftType>() {
                @Override
                public LiveGiftType createFromParcel(Parcel in) {
                    // Relies on NONE, SDK, QM keeping this order: reordering or inserting
                    // constants changes what a parcelled int means, and an int outside 0–2 throws
                    // ArrayIndexOutOfBoundsException.
                    return LiveGiftType.values()[in.readInt()];
                }

                @Override
                public LiveGiftType[] newArray(int size) {
                    return new LiveGiftType[size];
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
