/*
 * Playback states that pass through an Android Parcel as their ordinal int and are restored by
 * indexing values() in the CREATOR.
 */
package com.gx.dfttsdk.sdk.live.common.bean.enumparams;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频播放的状态
 */
public enum LivePlayStatus implements Parcelable {

    /**
     * 默认
     */
    NONE,
    /**
     * 直播中
     */
    LIVING,
    /**
     * 暂停
     */
    PAUSE,
    /**
     * 结束
     */
    FINISH;

    public static final Parcelable.Creator<LivePlayStatus> CREATOR =
            new Parcelable.Creator<LivePlayStatus>() {
                @Override
                public LivePlayStatus createFromParcel(Parcel in) {
                    // The index must match the writer's ordinal, so NONE, LIVING, PAUSE, FINISH
                    // must keep this order on both sides; a value outside 0–3 throws
                    // ArrayIndexOutOfBoundsException.
                    return LivePlayStatus.values()[in.readInt()];
                }

                @Override
                public LivePlayStatus[] newArray(int size) {
                    return new LivePlayStatus[size];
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
