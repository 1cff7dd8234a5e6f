/*
 * Parcelable record of one live show extending Type: stream and playback addresses, tag, type,
 * room type, play status, owner, chat room, share flags, orientation, counts and times.
 * writeToParcel writes the parent first and then each parceled field, and the Parcel constructor
 * reads them in that same order, so the two must change together. Many short methods are aliases
 * that read or write an existing field under another name instead of keeping their own copy.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LivePlayStatus;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveRoomType;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveType;

import java.util.ArrayList;

/**
 * @描述 直播
 */
public class Live extends Type implements Parcelable {

    public Live() {

    }

    public Live(Parcel in) {
        super(in);
        // Each flag was written with writeValue, so it comes back as a Boolean and is unboxed into
        // the boolean field; Boolean loads from the system class loader.
        isMutiShare = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        weChartShare = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        qqShare = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        qqZoneShare = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        weiboShare = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        friendShare = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isLand = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        // May be null: writeParcelable writes a null marker and readParcelable then returns null.
        chatRoom = in.readParcelable(ChatRoom.class.getClassLoader());

        // The three enums are read through their CREATORs directly, with no null marker, matching
        // writeToParcel calling each one's writeToParcel.
        liveType = LiveType.CREATOR.createFromParcel(in);
        liveRoomType = LiveRoomType.CREATOR.createFromParcel(in);
        livePlayStatus = LivePlayStatus.CREATOR.createFromParcel(in);

        // The tag and owner load with their own class loaders and, like the chat room, may come
        // back null.
        liveTag = in.readParcelable(Type.class.getClassLoader());
        liveTagStr = in.readString();
        owner = in.readParcelable(User.class.getClassLoader());
        pushStreamUrl = in.readString();
        pullStreamUrl = in.readString();
        micLinkSlsUrl = in.readString();
        liveCode = in.readString();
        livePlayBackUrl = in.readString();
        livePlayBackUrlList = in.readArrayList(Type.class.getClassLoader());
        liveParticipateNum = in.readString();
        livePlayBackNum = in.readString();
        thumbUrl = in.readString();
        duration = in.readString();
        // readArrayList replaces the initial empty list; Type's class loader serves the clarity
        // entries.
        pullStreamClarityUrlList = in.readArrayList(Type.class.getClassLoader());
        roomId = in.readString();
        roomKey = in.readString();
        startTime = in.readString();
        // sidType and livingTime are not parceled, so they are null in a copy made from a Parcel.
        viewerCount = in.readString();

    }

    /**
     * May be set to null, which writeParcelable handles.
     */
    public void setChatRoom(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }


    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        this.pushStreamUrl = pushStreamUrl;
    }

    public String getPullStreamUrl() {
        return pullStreamUrl;
    }

    public void setPullStreamUrl(String pullStreamUrl) {
        this.pullStreamUrl = pullStreamUrl;
    }

    /**
     * Stores the list given, not a copy, so later changes by the caller show in this object.
     */
    public void setPullStreamClarityUrlList(ArrayList<Type> pullStreamClarityUrlList) {
        this.pullStreamClarityUrlList = pullStreamClarityUrlList;
    }


    public String getLiveCode() {
        return liveCode;
    }

    public void setLiveCode(String liveCode) {
        this.liveCode = liveCode;
    }

    public String getLivePlayBackUrl() {
        return livePlayBackUrl;
    }

    public void setLivePlayBackUrl(String livePlayBackUrl) {
        this.livePlayBackUrl = livePlayBackUrl;
    }

    /**
     * Like the clarity list setter, keeps the caller's list rather than a copy.
     */
    public void setLivePlayBackUrlList(ArrayList<String> livePlayBackUrlList) {
        this.livePlayBackUrlList = livePlayBackUrlList;
    }


    public Type getLiveTag() {
        return liveTag;
    }

    public void setLiveTag(Type liveTag) {
        this.liveTag = liveTag;
    }

    public LiveType getLiveType() {
        return liveType;
    }

    public void setLiveType(LiveType liveType) {
        this.liveType = liveType;
    }

    public void setLivePlayBackNum(String livePlayBackNum) {
        this.livePlayBackNum = livePlayBackNum;
    }


    public void setLiveTagStr(String liveTagStr) {
        this.liveTagStr = liveTagStr;
    }


    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }


    public LivePlayStatus getLivePlayStatus() {
        return livePlayStatus;
    }

    public void setLivePlayStatus(LivePlayStatus livePlayStatus) {
        this.livePlayStatus = livePlayStatus;
    }


    public boolean isWeChartShare() {
        return weChartShare;
    }

    public void setWeChartShare(boolean weChartShare) {
        this.weChartShare = weChartShare;
    }

    public boolean isQqShare() {
        return qqShare;
    }

    public void setQqShare(boolean qqShare) {
        this.qqShare = qqShare;
    }

    public boolean isQqZoneShare() {
        return qqZoneShare;
    }

    public void setQqZoneShare(boolean qqZoneShare) {
        this.qqZoneShare = qqZoneShare;
    }

    public boolean isWeiboShare() {
        return weiboShare;
    }

    public void setWeiboShare(boolean weiboShare) {
        this.weiboShare = weiboShare;
    }

    public boolean isFriendShare() {
        return friendShare;
    }

    public void setFriendShare(boolean friendShare) {
        this.friendShare = friendShare;
    }

    public LiveRoomType getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(LiveRoomType liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    public boolean isLand() {
        return isLand;
    }

    public void setLand(boolean land) {
        isLand = land;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // isMutiShare leads the flags, and its read in the constructor must stay first as well.
        dest.writeValue(isMutiShare);
        dest.writeValue(weChartShare);
        dest.writeValue(qqShare);
        dest.writeValue(qqZoneShare);
        dest.writeValue(weiboShare);
        dest.writeValue(friendShare);
        dest.writeValue(isLand);
        dest.writeParcelable(chatRoom, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        liveType.writeToParcel(dest, flags);
        liveRoomType.writeToParcel(dest, flags);
        livePlayStatus.writeToParcel(dest, flags);


        dest.writeParcelable(liveTag, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(liveTagStr);
        dest.writeParcelable(owner, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(pushStreamUrl);
        dest.writeString(pullStreamUrl);
        dest.writeString(micLinkSlsUrl);
        dest.writeString(liveCode);
        dest.writeString(livePlayBackUrl);
        // writeList tags each element with its own type: Strings here and Type items in the
        // clarity list.
        dest.writeList(livePlayBackUrlList);
        dest.writeString(liveParticipateNum);
        dest.writeString(livePlayBackNum);
        dest.writeString(thumbUrl);
        dest.writeString(duration);
        dest.writeList(pullStreamClarityUrlList);
        dest.writeString(roomId);
        dest.writeString(roomKey);
        dest.writeString(startTime);
        dest.writeString(viewerCount);
    }


    private String pushStreamUrl; //直播推流 地址

    private String pullStreamUrl;//直播拉流 默认地址

    private ArrayList<Type> pullStreamClarityUrlList = new ArrayList<>();//直播拉流 不同清晰度 地址

    private String micLinkSlsUrl;//连麦sls 拉流地址

    private String livePlayBackUrl;//点播播放 默认 地址

    private ArrayList<String> livePlayBackUrlList = new ArrayList<>();//点播播放 不同清晰度 地址

    private String liveCode;//直播场次id

    private String thumbUrl;//	直播封面

    private String duration;//	直播时长

    private Type liveTag;//直播标签

    private String liveTagStr;//直播标签 字符串数组

    /**
     * Starts as NONE; writeToParcel calls writeToParcel on this, liveRoomType and livePlayStatus
     * with no null check, so none of the three may be set to null.
     */
    private LiveType liveType = LiveType.NONE;//直播类型

    private LiveRoomType liveRoomType = LiveRoomType.NONE;//直播房间类型

    private String liveParticipateNum;//直播互动数量

    private String livePlayBackNum;//直播点播 数量

    private User owner;//主播信息

    private LivePlayStatus livePlayStatus = LivePlayStatus.NONE;//直播播放状态

    private boolean isMutiShare = false;//是否批量分享

    private boolean weChartShare;//微信好友

    private boolean qqShare;//qq

    private boolean qqZoneShare;//qq 空间

    private boolean weiboShare;//微博

    private boolean friendShare;//微信朋友圈

    /**
     * isPortrait and isVerticalScreen return the negation of this flag and setHorizontal writes it
     * directly, so true means not portrait.
     */
    private boolean isLand;//横竖屏

    private ChatRoom chatRoom;//聊天室


    @Override
    public String toString() {
        // Leaves out roomId, roomKey, sidType, startTime, livingTime and viewerCount.
        return "Live{" +
                "chatRoom=" + chatRoom +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", duration='" + duration + '\'' +
                ", pushStreamUrl='" + pushStreamUrl + '\'' +
                ", pullStreamUrl='" + pullStreamUrl + '\'' +
                ", pullStreamClarityUrlList=" + pullStreamClarityUrlList +
                ", micLinkSlsUrl='" + micLinkSlsUrl + '\'' +
                ", livePlayBackUrl='" + livePlayBackUrl + '\'' +
                ", livePlayBackUrlList=" + livePlayBackUrlList +
                ", liveCode='" + liveCode + '\'' +
                ", liveTag=" + liveTag +
                ", liveTagStr='" + liveTagStr + '\'' +
                ", liveType=" + liveType +
                ", liveRoomType=" + liveRoomType +
                ", liveParticipateNum='" + liveParticipateNum + '\'' +
                ", livePlayBackNum='" + livePlayBackNum + '\'' +
                ", owner=" + owner +
                ", livePlayStatus=" + livePlayStatus +
                ", isMutiShare=" + isMutiShare +
                ", weChartShare=" + weChartShare +
                ", qqShare=" + qqShare +
                ", qqZoneShare=" + qqZoneShare +
                ", weiboShare=" + weiboShare +
                ", friendShare=" + friendShare +
                ", isLand=" + isLand +
                "} " + super.toString();
    }


    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel in) {
            return new Live(in);
        }

        @Override
        public Live[] newArray(int size) {
            return new Live[size];
        }
    };

    // ---- the room as the server names it: room id (row id) and room key (row key)

    public String getRoomId() {
        return roomId;
    }

    /**
     * Also sets what getRowId, getLiveId, getChannelId and getStreamId return, since they all read
     * this one field.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRowId() {
        return roomId;
    }

    public String getLiveId() {
        return roomId;
    }

    public String getChannelId() {
        return roomId;
    }

    public String getStreamId() {
        return roomId;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    /**
     * Same value as getRoomKey; setRowKey writes it through setRoomKey.
     */
    public String getRowKey() {
        return roomKey;
    }

    /**
     * Alias of the liveRoomType accessors; there is no separate room type field.
     */
    public LiveRoomType getRoomType() {
        return getLiveRoomType();
    }

    public void setRoomType(LiveRoomType roomType) {
        setLiveRoomType(roomType);
    }

    public void setSidType(Type sidType) {
        this.sidType = sidType;
    }

    // ---- who and what

    public User getAnchor() {
        // The anchor is the owner; setUser writes the same field.
        return getOwner();
    }

    public void setUser(User user) {
        setOwner(user);
    }

    public Type getTag() {
        return getLiveTag();
    }

    /**
     * Writes liveTagStr, while getTag reads liveTag, a separate Type field set by setTagType, so a
     * value set here is not what getTag returns.
     */
    public void setTag(String tag) {
        setLiveTagStr(tag);
    }

    public void setTagType(Type tagType) {
        setLiveTag(tagType);
    }

    public void setCoverPic(String coverPic) {
        setThumbUrl(coverPic);
    }

    public boolean isPortrait() {
        return !isLand();
    }

    public boolean isVerticalScreen() {
        // Same result as isPortrait.
        return !isLand();
    }

    public void setHorizontal(boolean horizontal) {
        // True stores landscape, so isPortrait then returns false.
        setLand(horizontal);
    }

    public void setPlayStatus(LivePlayStatus playStatus) {
        setLivePlayStatus(playStatus);
    }

    // ---- times

    public String getStartTime() {
        // The time is kept as the string given; no format is checked here.
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCreateTime() {
        // Same value as getStartTime; there is no separate creation time.
        return startTime;
    }

    /** How long the show has been on, in milliseconds. */
    public String getLivingTime() {
        return livingTime;
    }

    public void setLivingTime(String livingTime) {
        this.livingTime = livingTime;
    }

    // ---- figures

    /** Viewers over the whole show. */
    public String getLiveParticipateNum() {
        return liveParticipateNum;
    }

    public void setLiveParticipateNum(String liveParticipateNum) {
        this.liveParticipateNum = liveParticipateNum;
    }

    /**
     * Same count as getLiveParticipateNum; setAll writes it too.
     */
    public String getParticipateNum() {
        return liveParticipateNum;
    }

    public void setAll(String all) {
        this.liveParticipateNum = all;
    }

    /** Viewers watching now. */
    public String getViewerCount() {
        return viewerCount;
    }

    public void setViewerCount(String viewerCount) {
        this.viewerCount = viewerCount;
    }

    public void setActual(String actual) {
        // Writes viewerCount, the same field as setViewerCount.
        this.viewerCount = actual;
    }

    public void setClickLike(String clickLike) {
        // Stored through the inherited setLikedNum, not in a field of Live.
        setLikedNum(clickLike);
    }

    public void setLookback(String lookback) {
        // Same field as setLivePlayBackNum.
        setLivePlayBackNum(lookback);
    }

    // ---- addresses

    public String getPullUrl() {
        // Returns pullStreamUrl, the default pull address that setFlvUrl writes; per-clarity
        // addresses are in the list that setFlvList sets.
        return getPullStreamUrl();
    }

    public void setFlvUrl(String flvUrl) {
        setPullStreamUrl(flvUrl);
    }

    public void setFlvList(ArrayList<Type> flvList) {
        setPullStreamClarityUrlList(flvList);
    }

    public void setPushUrl(String pushUrl) {
        setPushStreamUrl(pushUrl);
    }

    public String getPlayUrl() {
        // Returns livePlayBackUrl, the default playback address that setPlaybackUrl writes;
        // setRecordingUrls fills the per-clarity list instead.
        return getLivePlayBackUrl();
    }

    public void setPlaybackUrl(String playbackUrl) {
        setLivePlayBackUrl(playbackUrl);
    }

    public void setRecordingUrls(ArrayList<String> recordingUrls) {
        setLivePlayBackUrlList(recordingUrls);
    }

    private String roomId;
    private String roomKey;
    private Type sidType;
    private String startTime;
    private String livingTime;
    /**
     * Written by setViewerCount and setActual; setAll writes liveParticipateNum instead, so the
     * two counts stay separate.
     */
    private String viewerCount;

    public void setRowId(String rowId) {
        // Goes through setRoomId, so the row id and room id stay one value.
        setRoomId(rowId);
    }

    public void setRowKey(String rowKey) {
        setRoomKey(rowKey);
    }
}
