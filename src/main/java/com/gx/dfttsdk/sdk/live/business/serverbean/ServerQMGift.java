/*
 * Serializable gift description in which one class serves as the outer reply with code and
 * message, as the nested data object, and as each entry in lists. Per-gift fields cover names,
 * display weights and timings, icon and card image links, a downloadable resource with its md5,
 * and anchors and users as lists of ServerQMGiftUser. Every scalar is a String, so numbers such as
 * diamond or weight must be parsed before any arithmetic. toString prints every field and recurses
 * through data, lists, anchors and users.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServerQMGift implements Serializable {

    public String code;
    public String message;
    /**
     * Self-typed like lists below, so each level carries the full field set, and fields that are
     * not filled stay null.
     */
    public ServerQMGift data;
    public List<ServerQMGift> lists;
    public String cid;
    public String platform;
    public String pcShowTime;
    public String comboTime;
    /**
     * weight and weightPc are text: as Strings "10" sorts before "9", so parse them before
     * ordering gifts.
     */
    public String weight;
    public String weightPc;
    public String attrId;
    public String id;
    public String name;
    public String desc;
    public String tips;
    public String title;
    public String icon; //礼物icon链接
    public String isDefault; //是否推荐 0:热门礼物 1:默认结构(未使用)
    public String isLocal; //是否本地 0:是 1:否
    public String extend;
    public String status;
    public String resource; //下载地址
    public String md5; //文件签名md5
    public String version;
    public String exp;
    /**
     * Parse before use; as Strings "100" compares below "20", and a null here needs a check before
     * Integer.parseInt.
     */
    public String diamond; //所需房币
    public String seed;
    public String type;
    public String lucky;
    public String appShowTime;
    public String priority;
    public String batch;
    public String pcIconGif;
    public String pcIconLarge;
    public String pcIconSmall;
    public String pcIconCorner;
    public String appIconHorGif;
    public String appIconVerGif;
    public String appIconLarge;
    public String appIconSmall;
    public String appIconCorner;
    public String cardSingle; //单排展示时的封面图片链接
    public String cardMulti; //多牌展示时的封面图片链接
    public String percentage;
    /**
     * anchors and users share the nested record type below.
     */
    public List<ServerQMGiftUser> anchors;
    public List<ServerQMGiftUser> users;
    /**
     * Plain strings, unlike anchors and users, which hold ServerQMGiftUser records.
     */
    public List<String> noTypes;


    /**
     * Nested Serializable user record used by both anchors and users; its toString prints each of
     * its seven fields.
     */
    public static class ServerQMGiftUser implements Serializable {
        public String uid;
        /**
         * The JSON key exp is mapped onto expX through Gson; this is unrelated to the outer
         * class's own exp field.
         */
        @SerializedName("exp")
        public String expX;
        public String level;
        public String gender;
        public String verified;
        public String portrait;
        public String nickname;

        @Override
        public String toString() {
            return "ServerQMGiftUser{" +
                    "uid='" + uid + '\'' +
                    ", expX='" + expX + '\'' +
                    ", level='" + level + '\'' +
                    ", gender='" + gender + '\'' +
                    ", verified='" + verified + '\'' +
                    ", portrait='" + portrait + '\'' +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The output grows with nesting, since data, lists, anchors and users print through their
        // own toString.
        return "ServerQMGift{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", lists=" + lists +
                ", cid='" + cid + '\'' +
                ", platform='" + platform + '\'' +
                ", pcShowTime='" + pcShowTime + '\'' +
                ", comboTime='" + comboTime + '\'' +
                ", weight='" + weight + '\'' +
                ", weightPc='" + weightPc + '\'' +
                ", attrId='" + attrId + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", tips='" + tips + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", isLocal='" + isLocal + '\'' +
                ", extend='" + extend + '\'' +
                ", status='" + status + '\'' +
                ", resource='" + resource + '\'' +
                ", md5='" + md5 + '\'' +
                ", version='" + version + '\'' +
                ", exp='" + exp + '\'' +
                ", diamond='" + diamond + '\'' +
                ", seed='" + seed + '\'' +
                ", type='" + type + '\'' +
                ", lucky='" + lucky + '\'' +
                ", appShowTime='" + appShowTime + '\'' +
                ", priority='" + priority + '\'' +
                ", batch='" + batch + '\'' +
                ", pcIconGif='" + pcIconGif + '\'' +
                ", pcIconLarge='" + pcIconLarge + '\'' +
                ", pcIconSmall='" + pcIconSmall + '\'' +
                ", pcIconCorner='" + pcIconCorner + '\'' +
                ", appIconHorGif='" + appIconHorGif + '\'' +
                ", appIconVerGif='" + appIconVerGif + '\'' +
                ", appIconLarge='" + appIconLarge + '\'' +
                ", appIconSmall='" + appIconSmall + '\'' +
                ", appIconCorner='" + appIconCorner + '\'' +
                ", cardSingle='" + cardSingle + '\'' +
                ", cardMulti='" + cardMulti + '\'' +
                ", percentage='" + percentage + '\'' +
                ", anchors=" + anchors +
                ", users=" + users +
                ", noTypes=" + noTypes +
                '}';
    }
}
