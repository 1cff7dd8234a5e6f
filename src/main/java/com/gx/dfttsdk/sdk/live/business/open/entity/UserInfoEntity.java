/*
 * Holds the integrating app's user id, nickname and avatar URL alongside the inherited room and
 * owner fields; toString prints these three before the OpenEntity text.
 */
package com.gx.dfttsdk.sdk.live.business.open.entity;

/**
 * 接入方用户信息
 */

public class UserInfoEntity extends OpenEntity {

    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}' +" "+ super.toString();
    }

    public String userId;//接入方用户id

    public String nickName;//接入方用户名字称

    public String avatarUrl;//接入方用户头像地址

}
