/*
 * Holds the display data for one gift message, which GiftMessage embeds and parcels along with
 * itself. Every field is a string except the isMsgShow flag, so counts and currency amounts are
 * kept as text and never checked as numbers here. writeToParcel and the Parcel constructor walk
 * all twelve fields in one fixed order, with the flag written as a boxed value between giftNumber
 * and virtualCurrencyAdded.
 */
package com.gx.dfttsdk.sdk.live.common.live.help.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 刷礼物展示消息model
 */

public class GiftMsgViewContent implements Parcelable {
    /**
     * giftType, giftAnimType and virtualCurrencyAdded have setters but no getters, and
     * giftLocalUrl has neither, so these values leave the object only through the parcel and
     * toString.
     */
    private String giftId;
    private String giftTitle;
    private String giftType;
    private String giftUrl;
    private String giftGifUrl; //GIF地址
    private String giftLocalUrl; //本地
    private String giftAnimType; //动画类型static/RT/GIF
    private String giftNumber; //礼物个数
    private String virtualCurrencyAdded; //添加了多少乐豆
    /**
     * 标识是否需要展示该消息
     */
    private boolean isMsgShow = true;
    private String resourceKey;
    private String resourceUrl;

    public GiftMsgViewContent() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding a field means
     * inserting it at the same position in both, or every later field is read from the wrong slot.
     */
    public GiftMsgViewContent(Parcel in) {
        giftId = in.readString();
        giftTitle = in.readString();
        giftType = in.readString();
        giftUrl = in.readString();
        giftGifUrl = in.readString();
        giftLocalUrl = in.readString();
        giftAnimType = in.readString();
        giftNumber = in.readString();
        // The cast and unboxing require that this slot holds a non-null Boolean, which is what
        // writeToParcel puts there when it writes the primitive field.
        isMsgShow = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        virtualCurrencyAdded = in.readString();
        resourceKey = in.readString();
        resourceUrl = in.readString();
    }

    /**
     * Used when GiftMessage's Parcel constructor calls readParcelable with this class's loader.
     */
    public static final Creator<GiftMsgViewContent> CREATOR = new Creator<GiftMsgViewContent>() {
        @Override
        public GiftMsgViewContent createFromParcel(Parcel source) {
            return new GiftMsgViewContent(source);
        }

        @Override
        public GiftMsgViewContent[] newArray(int size) {
            return new GiftMsgViewContent[size];
        }
    };

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftGifUrl() {
        return giftGifUrl;
    }

    public void setGiftGifUrl(String giftGifUrl) {
        this.giftGifUrl = giftGifUrl;
    }

    public void setGiftAnimType(String giftAnimType) {
        this.giftAnimType = giftAnimType;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public void setVirtualCurrencyAdded(String virtualCurrencyAdded) {
        this.virtualCurrencyAdded = virtualCurrencyAdded;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftId);
        dest.writeString(giftTitle);
        dest.writeString(giftType);
        dest.writeString(giftUrl);
        dest.writeString(giftGifUrl);
        dest.writeString(giftLocalUrl);
        dest.writeString(giftAnimType);
        dest.writeString(giftNumber);
        // Written with writeValue, so the Parcel tags it as a Boolean; the constructor's readValue
        // relies on that tag.
        dest.writeValue(isMsgShow);
        dest.writeString(virtualCurrencyAdded);
        dest.writeString(resourceKey);
        dest.writeString(resourceUrl);
    }

    @Override
    public String toString() {
        return "GiftMsgViewContent{" +
                "giftId='" + giftId + '\'' +
                ", giftTitle='" + giftTitle + '\'' +
                ", giftType='" + giftType + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", giftGifUrl='" + giftGifUrl + '\'' +
                ", giftLocalUrl='" + giftLocalUrl + '\'' +
                ", giftAnnimType='" + giftAnimType + '\'' +
                ", giftNumber='" + giftNumber + '\'' +
                ", virtualCurrencyAdded='" + virtualCurrencyAdded + '\'' +
                ", resourseKey='" + resourceKey + '\'' +
                ", resourseUrl='" + resourceUrl + '\'' +
                ", isMsgShow=" + isMsgShow +
                '}';
    }
}
