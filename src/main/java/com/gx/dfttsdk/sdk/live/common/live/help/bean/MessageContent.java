/*
 * Base message payload holding a sender, a receiver and the text body, made Parcelable so that
 * subclasses can extend the parcel. GiftMessage calls super(in) and super.writeToParcel first, so
 * these three values always sit at the head of the parcel, and their order here fixes the layout
 * for every subclass. getSender, getSenderUserInfo and getUserInfo all return the sender and
 * getReceiver returns the receiver, giving callers alternative names for the same two fields.
 */
package com.gx.dfttsdk.sdk.live.common.live.help.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息内容基类
 */

public class MessageContent implements Parcelable {
    private static final String TAG = MessageContent.class.getSimpleName();

    /**
     * 发送者信息
     */
    protected UserInfo sendUserInfo;
    /**
     * 接收者信息
     */
    protected UserInfo receiverUserInfo;
    /**
     * 消息内容
     */
    protected String msgContent;

    public UserInfo getSendUserInfo() {
        return sendUserInfo;
    }

    public void setSendUserInfo(UserInfo sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    public UserInfo getReceiverUserInfo() {
        return receiverUserInfo;
    }

    public void setReceiverUserInfo(UserInfo receiverUserInfo) {
        this.receiverUserInfo = receiverUserInfo;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }


    public MessageContent() {

    }


    /**
     * Reads sender, receiver, then text, matching writeToParcel; either user may be null, because
     * writeParcelable accepts null and readParcelable returns it.
     */
    public MessageContent(Parcel in) {
        sendUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
        receiverUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
        msgContent = in.readString();
    }

    /**
     * Rebuilds only a plain MessageContent; a parcel written by GiftMessage must be read through
     * GiftMessage.CREATOR, or its extra fields are left unread.
     */
    public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
        @Override
        public MessageContent createFromParcel(Parcel source) {
            return new MessageContent(source);
        }

        @Override
        public MessageContent[] newArray(int size) {
            return new MessageContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sendUserInfo,1);
        dest.writeParcelable(receiverUserInfo,1);
        dest.writeString(msgContent);
    }

    @Override
    public String toString() {
        return "MessageContent{" +
                "sendUserInfo=" + sendUserInfo +
                ", receiverUserInfo=" + receiverUserInfo +
                ", msgContent='" + msgContent + '\'' +
                '}';
    }

    public UserInfo getSender() {
        return getSendUserInfo();
    }

    public UserInfo getSenderUserInfo() {
        return getSendUserInfo();
    }

    public UserInfo getUserInfo() {
        return getSendUserInfo();
    }

    public UserInfo getReceiver() {
        return getReceiverUserInfo();
    }
}
