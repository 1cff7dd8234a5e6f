/*
 * Parcelable chat line extending Type that adds a line type number, an optional gift message and
 * an in-memory entered flag. Equality and hashing build on Type's and add the type and gift, so
 * two lines are equal only when both parts match.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage;

public class LiveChatMsg extends Type implements Parcelable {

    public LiveChatMsg()
    {
    }

    public LiveChatMsg(Parcel in) {
        super(in);
        liveChatMsgType = in.readInt();
        // Read after the type int, matching writeToParcel; a null gift comes back null.
        giftMessage = in.readParcelable(GiftMessage.class.getClassLoader());

    }

    public int getLiveChatMsgType() {
        return liveChatMsgType;
    }

    public void setLiveChatMsgType(int liveChatMsgType) {
        this.liveChatMsgType = liveChatMsgType;
    }

    public GiftMessage getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(GiftMessage giftMessage) {
        this.giftMessage = giftMessage;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a LiveChatMsg.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LiveChatMsg type = (LiveChatMsg) o;

        if (liveChatMsgType != type.liveChatMsgType) return false;
        // Null-safe: two lines that both lack a gift match on this field.
        return giftMessage != null ? giftMessage.equals(type.giftMessage) : type.giftMessage == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal lines hash alike; entered is left out of both.
        int result = super.hashCode();
        result = 31 * result + liveChatMsgType;
        result = 31 * result + (giftMessage != null ? giftMessage.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(liveChatMsgType);
        dest.writeParcelable(giftMessage, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }


    /**
     * 0 until set; getType and getItemType return this same value.
     */
    private int liveChatMsgType = 0;

    private GiftMessage giftMessage;



    @Override
    public String toString() {
        return "LiveChatMsg{" +
                "liveChatMsgType='" + liveChatMsgType + '\'' +
                ", giftMessage=" + giftMessage +
                "} " + super.toString();
    }



    public static final Creator<LiveChatMsg> CREATOR = new Creator<LiveChatMsg>() {
        @Override
        public LiveChatMsg createFromParcel(Parcel in) {
            return new LiveChatMsg(in);
        }

        @Override
        public LiveChatMsg[] newArray(int size) {
            return new LiveChatMsg[size];
        }
    };

    /** The kind of line (see ChatMsgFactory), which is also its row type in the chat list. */
    public int getType() {
        return liveChatMsgType;
    }

    public int getItemType() {
        // Same value as getType.
        return liveChatMsgType;
    }

    public void setEntered(boolean entered) {
        // Kept only in memory: not parceled and not part of equals or hashCode.
        this.entered = entered;
    }

    public boolean isEntered() {
        return entered;
    }

    /** A line can be shown once it carries its message. */
    public boolean isShowable() {
        return giftMessage != null;
    }

    public boolean isValid() {
        // Same test as isShowable.
        return isShowable();
    }

    private boolean entered;
}
