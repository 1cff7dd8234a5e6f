/*
 * Parcelable chat room record extending Type. The parent's fields are written first, then the
 * total, the participant count and the participant list, and the Parcel constructor reads them
 * back in that same order.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * @描述 聊天实体类
 */
public class ChatRoom extends Type implements Parcelable {

    public ChatRoom()
    {

    }

    public ChatRoom(Parcel in) {
        super(in);
        total = in.readString();
        participateNum = in.readString();
        // Replaces the initial empty list with the one read, loading its elements with User's
        // class loader.
        participateUserList = in.readArrayList(User.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(total);
        dest.writeString(participateNum);
        dest.writeList(participateUserList);
    }


    private String total;
    private String participateNum;
    private ArrayList<User> participateUserList = new ArrayList<>();//参与者列表

    @Override
    public String toString() {
        return "ChatRoom{" +
                "participateUserList=" + participateUserList +
                ", total='" + total + '\'' +
                ", participateNum='" + participateNum + '\'' +
                "} " + super.toString();
    }


    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel in) {
            return new ChatRoom(in);
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };

    /**
     * The room id is kept in the inherited id through setId, not in a field of its own.
     */
    public void setRoomId(String roomId) {
        setId(roomId);
    }
}
