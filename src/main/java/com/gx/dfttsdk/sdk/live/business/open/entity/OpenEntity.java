/*
 * Serializable base for data handed to the integrating app: a live room's row id and key, its tag,
 * and the owner's id, nickname, sex and avatar URL, all public strings that default to null.
 */
package com.gx.dfttsdk.sdk.live.business.open.entity;

import java.io.Serializable;

/**
 * 直接面向接入方的实体类
 */

public class OpenEntity implements Serializable {

    public String liveRoomRowId;
    public String liveRoomRowKey;

    /**
     * Prints every field, including those declared below it; subclasses append this text after
     * their own fields.
     */
    @Override
    public String toString() {
        return "OpenEntity{" +
                "liveRoomRowId='" + liveRoomRowId + '\'' +
                ", liveRoomRowKey='" + liveRoomRowKey + '\'' +
                ", liveTagId='" + liveTagId + '\'' +
                ", liveOwnerId='" + liveOwnerId + '\'' +
                ", liveOwnerNickName='" + liveOwnerNickName + '\'' +
                ", liveOwnerSex='" + liveOwnerSex + '\'' +
                ", liveOwnerAvatarUrl='" + liveOwnerAvatarUrl + '\'' +
                '}';
    }

    public String liveTagId;
    public String liveOwnerId;

    public String liveOwnerNickName;

    public String liveOwnerSex;

    public String liveOwnerAvatarUrl;


}
