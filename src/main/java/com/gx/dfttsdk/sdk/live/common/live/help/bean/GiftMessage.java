/*
 * Adds a message type and optional gift display data to the sender, receiver and text held by
 * MessageContent, and moves the whole message between components as a Parcelable. The parcel
 * layout is the parent's fields, then the type's ordinal, then the gift, then originMsgType, and
 * the Parcel constructor reads them back in that same order, so both sides must change together.
 * createTime and gson are not parcelled, so an unparcelled copy gets a fresh createTime and a new
 * Gson.
 */
package com.gx.dfttsdk.sdk.live.common.live.help.bean;

import android.os.Parcel;

import com.google.gson.Gson;

/**
 * 礼物消息类
 */

public class GiftMessage extends MessageContent {
    /**
     * 消息的创建时间
     */
    private long createTime = System.currentTimeMillis();
    /**
     * 具体的消息类型
     */
    private GiftMessageType messageType = GiftMessageType.TEXT_NORMAL;
    private GiftMsgViewContent gift;
    private String originMsgType;
    private Gson gson = new Gson();

    /**
     * 获取消息类型
     */
    public GiftMessageType getMessageType() {
        return messageType;
    }

    /**
     * 设置消息类型
     */
    public void setMessageType(GiftMessageType messageType) {
        this.messageType = messageType;
    }

    public GiftMessage() {
    }

    protected GiftMessage(Parcel in) {
        super(in);
        // The type is read right after the parent's fields, matching the position at which
        // writeToParcel writes it.
        messageType = GiftMessageType.CREATOR.createFromParcel(in);
        gift = in.readParcelable(GiftMsgViewContent.class.getClassLoader());
        originMsgType = in.readString();
    }

    public static final Creator<GiftMessage> CREATOR = new Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    public String getOriginMsgType() {
        return originMsgType;
    }

    public void setOriginMsgType(String originMsgType) {
        this.originMsgType = originMsgType;
    }

    public GiftMsgViewContent getGift() {
        return gift;
    }

    public void setGift(GiftMsgViewContent gift) {
        this.gift = gift;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The call is made on messageType, so after setMessageType(null) parcelling throws a
        // NullPointerException.
        messageType.writeToParcel(dest, flags);
        dest.writeParcelable(gift, 1);
        dest.writeString(originMsgType);
    }

    @Override
    public String toString() {
        return "GiftMessage{" +
                "uuid=" + createTime +
                ", giftMessageType=" + messageType +
                ", gift=" + gift +
                ", orginMsgType='" + originMsgType +
                "', gson=" + gson +
                "} " + super.toString();
    }

    /**
     * Alias for getMessageType; setType likewise delegates, so both name pairs read and write the
     * same field.
     */
    public GiftMessageType getType() {
        return getMessageType();
    }

    public void setType(GiftMessageType type) {
        setMessageType(type);
    }
}
