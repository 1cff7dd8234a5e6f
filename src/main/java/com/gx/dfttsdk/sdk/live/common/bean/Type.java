/*
 * Base record for list items: counters kept as strings, media and picture URLs, an integer
 * resource id, a paging position, a nested list of Type items with one selected entry, and an
 * optional extra Type. LiveGift, Order, Pic and Wallet each call Type(Parcel) and
 * super.writeToParcel first, so these fields sit right after SuperType's fields in their parcels.
 * equals and hashCode cover the same set of Type fields and nothing from SuperType or from
 * subclasses.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.live.common.base.SuperType;

import java.util.ArrayList;

public class Type extends SuperType {

    public Type() {
    }

    protected String currentReadNum; //本场观看用户数
    protected String alreadyReadNum; //累计观看用户数
    protected String forwardingNum; //转发量
    protected String likedNum; //点赞数
    protected boolean liked; //是否点赞
    protected String commentNum; //评论数
    protected String mediaUrl; // 视频mp4播放
    protected String distance; // 距离
    protected String picUrl;
    protected String picGifUrl; // gif动图
    protected String picGifPortUrl; // gif动图，竖屏
    protected String picGifLandUrl; // gif动图，横屏
    /**
     * Plain int that defaults to 0. getIconResId returns this same value.
     */
    protected int resId;
    /**
     * index and page are plain ints. They are parceled with writeInt and default to 0.
     */
    protected int index;
    protected int page;
    protected String count;

    /**
     * Starts empty. setTempTypeList replaces it with the caller's list object and may set it to
     * null, which writeList and readArrayList carry through as null.
     */
    protected ArrayList<Type> tempTypeList = new ArrayList<>();
    /**
     * Written with writeParcelable, so a null value is carried through as null.
     */
    protected Type selectedTempType;
    /**
     * An extension slot. A nested Type here is parceled, compared and hashed recursively.
     */
    private Type extra; // 此处是扩展字段

    public void setCurrentReadNum(String currentReadNum) {
        this.currentReadNum = currentReadNum;
    }

    public String getAlreadyReadNum() {
        return alreadyReadNum;
    }

    public void setAlreadyReadNum(String alreadyReadNum) {
        this.alreadyReadNum = alreadyReadNum;
    }

    public String getLikedNum() {
        return likedNum;
    }

    public void setLikedNum(String likedNum) {
        this.likedNum = likedNum;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicGifPortUrl(String picGifPortUrl) {
        this.picGifPortUrl = picGifPortUrl;
    }

    public void setPicGifLandUrl(String picGifLandUrl) {
        this.picGifLandUrl = picGifLandUrl;
    }

    public String getPicGifUrl() {
        return picGifUrl;
    }

    public void setPicGifUrl(String picGifUrl) {
        this.picGifUrl = picGifUrl;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTempTypeList(ArrayList<Type> tempTypeList) {
        this.tempTypeList = tempTypeList;
    }

    public Type getExtra() {
        return extra;
    }

    public void setExtra(Type extra) {
        this.extra = extra;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


    /**
     * Reads the parent's fields through super, then Type's fields in exactly the sequence
     * writeToParcel writes them. Subclass constructors keep reading after this returns, so any
     * change here shifts every subclass field.
     */
    public Type(Parcel in) {
        super(in);
        mediaUrl = in.readString();
        picUrl = in.readString();
        picGifPortUrl = in.readString();
        picGifLandUrl = in.readString();
        picGifUrl = in.readString();
        page = in.readInt();
        index = in.readInt();
        resId = in.readInt();
        // readArrayList uses Type's class loader to resolve each element's CREATOR, so elements
        // written as subclasses come back as those subclasses.
        tempTypeList = in.readArrayList(Type.class.getClassLoader());
        selectedTempType = in.readParcelable(Type.class.getClassLoader());
        currentReadNum = in.readString();
        alreadyReadNum = in.readString();
        forwardingNum = in.readString();
        likedNum = in.readString();
        // Unboxes the Boolean that writeValue(liked) stored.
        liked = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        commentNum = in.readString();
        distance = in.readString();
        count = in.readString();
        extra = in.readParcelable(Type.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // SuperType's fields first, then Type's. Subclasses append their own fields after this
        // call returns.
        super.writeToParcel(dest, flags);
        dest.writeString(mediaUrl);
        dest.writeString(picUrl);
        dest.writeString(picGifPortUrl);
        dest.writeString(picGifLandUrl);
        dest.writeString(picGifUrl);
        dest.writeInt(page);
        dest.writeInt(index);
        dest.writeInt(resId);
        dest.writeList(tempTypeList);
        dest.writeParcelable(selectedTempType, 1);
        dest.writeString(currentReadNum);
        dest.writeString(alreadyReadNum);
        dest.writeString(forwardingNum);
        dest.writeString(likedNum);
        dest.writeValue(liked);
        dest.writeString(commentNum);
        dest.writeString(distance);
        dest.writeString(count);
        dest.writeParcelable(extra, 1);
    }

    public static final Parcelable.Creator<Type> CREATOR = new Creator<Type>() {
        @Override
        public Type createFromParcel(Parcel in) {
            return new Type(in);
        }

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Type type = (Type) o;

        // The primitive fields are compared first, before any string or list comparison.
        if (liked != type.liked)
            return false;
        if (resId != type.resId)
            return false;
        if (index != type.index)
            return false;
        if (page != type.page)
            return false;
        if (currentReadNum != null ? !currentReadNum.equals(type.currentReadNum)
                : type.currentReadNum != null)
            return false;
        if (alreadyReadNum != null ? !alreadyReadNum.equals(type.alreadyReadNum)
                : type.alreadyReadNum != null)
            return false;
        if (forwardingNum != null ? !forwardingNum.equals(type.forwardingNum)
                : type.forwardingNum != null)
            return false;
        if (likedNum != null ? !likedNum.equals(type.likedNum) : type.likedNum != null)
            return false;
        if (commentNum != null ? !commentNum.equals(type.commentNum) : type.commentNum != null)
            return false;
        if (mediaUrl != null ? !mediaUrl.equals(type.mediaUrl) : type.mediaUrl != null)
            return false;
        if (distance != null ? !distance.equals(type.distance) : type.distance != null)
            return false;
        if (picUrl != null ? !picUrl.equals(type.picUrl) : type.picUrl != null)
            return false;
        if (picGifUrl != null ? !picGifUrl.equals(type.picGifUrl) : type.picGifUrl != null)
            return false;
        if (picGifPortUrl != null ? !picGifPortUrl.equals(type.picGifPortUrl)
                : type.picGifPortUrl != null)
            return false;
        if (picGifLandUrl != null ? !picGifLandUrl.equals(type.picGifLandUrl)
                : type.picGifLandUrl != null)
            return false;
        if (count != null ? !count.equals(type.count) : type.count != null)
            return false;
        // List equality compares the elements in order through each element's own equals.
        if (tempTypeList != null ? !tempTypeList.equals(type.tempTypeList)
                : type.tempTypeList != null)
            return false;
        if (selectedTempType != null ? !selectedTempType.equals(type.selectedTempType)
                : type.selectedTempType != null)
            return false;
        // extra is compared recursively through Type.equals.
        return extra != null ? extra.equals(type.extra) : type.extra == null;

    }

    @Override
    public int hashCode() {
        int result = currentReadNum != null ? currentReadNum.hashCode() : 0;
        result = 31 * result + (alreadyReadNum != null ? alreadyReadNum.hashCode() : 0);
        result = 31 * result + (forwardingNum != null ? forwardingNum.hashCode() : 0);
        result = 31 * result + (likedNum != null ? likedNum.hashCode() : 0);
        result = 31 * result + (liked ? 1 : 0);
        result = 31 * result + (commentNum != null ? commentNum.hashCode() : 0);
        result = 31 * result + (mediaUrl != null ? mediaUrl.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (picUrl != null ? picUrl.hashCode() : 0);
        result = 31 * result + (picGifUrl != null ? picGifUrl.hashCode() : 0);
        result = 31 * result + (picGifPortUrl != null ? picGifPortUrl.hashCode() : 0);
        result = 31 * result + (picGifLandUrl != null ? picGifLandUrl.hashCode() : 0);
        result = 31 * result + resId;
        result = 31 * result + index;
        result = 31 * result + page;
        result = 31 * result + (count != null ? count.hashCode() : 0);
        result = 31 * result + (tempTypeList != null ? tempTypeList.hashCode() : 0);
        result = 31 * result + (selectedTempType != null ? selectedTempType.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Type{" +
                "currentReadNum='" + currentReadNum + '\'' +
                ", alreadyReadNum='" + alreadyReadNum + '\'' +
                ", forwardingNum='" + forwardingNum + '\'' +
                ", likedNum='" + likedNum + '\'' +
                ", isLiked=" + liked +
                ", commentNum='" + commentNum + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", distance='" + distance + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", picGifUrl='" + picGifUrl + '\'' +
                ", picGifPortUrl='" + picGifPortUrl + '\'' +
                ", picGifLandUrl='" + picGifLandUrl + '\'' +
                ", resId=" + resId +
                ", index=" + index +
                ", page=" + page +
                ", count='" + count + '\'' +
                ", tempTypeList=" + tempTypeList +
                ", selectedTempType=" + selectedTempType +
                ", extra=" + extra +
                "} " + super.toString();
    }

    /**
     * Alias for resId.
     */
    public int getIconResId() {
        return resId;
    }

    /** How many of the item a combo sends. */
    public String getComboNumber() {
        return count;
    }
}
