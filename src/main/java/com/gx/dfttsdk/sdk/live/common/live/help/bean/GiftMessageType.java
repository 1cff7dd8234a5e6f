/*
 * Lists the kinds of live-room message, each paired with a string code that getCode and getValue
 * both return. DANMU_FREE reuses TEXT_NORMAL's code, so codes are not unique and cannot be mapped
 * back to a single constant. Parcelling writes the ordinal, not the code, so reordering or
 * inserting constants changes what existing parcels decode to.
 */
package com.gx.dfttsdk.sdk.live.common.live.help.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 礼物消息类型
 */

public enum GiftMessageType implements Parcelable {

    /**
     * 普通文本消息
     */
    TEXT_NORMAL("4"),
    /**
     * 带主播标记的文本消息
     */
    TEXT_NORMAL_AT("100000"),
    /**
     * 弹幕
     */
    DANMU("2"),
    /**
     * 不带背景的免费弹幕
     */
    DANMU_FREE(TEXT_NORMAL.getValue()),
    /**
     * 乐豆礼物
     */
    LETFIN_TOPOUT_NUM_CHANGE("3"),
    /**
     * 购买礼物_收到礼物GIPHY 动画_需要播放的礼物
     */
    GIF_SDK("1"),
    /**
     * 购买礼物_收到礼物GIPHY 文本消息飘动画_需要播放的礼物
     */
    GIF_QM("0"),
    ;

    //直播文本消息枚举值
    private final String value;

    private GiftMessageType(String value) {
        this.value = value;
    }

    public String getCode() {
        return value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<GiftMessageType> CREATOR = new Parcelable.Creator<GiftMessageType>() {
        @Override
        public GiftMessageType createFromParcel(Parcel source) {
            // An ordinal outside the range of values() throws ArrayIndexOutOfBoundsException.
            return GiftMessageType.values()[source.readInt()];
        }

        @Override
        public GiftMessageType[] newArray(int size) {
            return new GiftMessageType[size];
        }
    };
}
