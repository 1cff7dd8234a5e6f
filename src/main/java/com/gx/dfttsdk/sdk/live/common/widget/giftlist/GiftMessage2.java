/*
 * Holds one gift event: the sender, gift ids and image URLs, counts, a title, an animation type
 * and a creation timestamp. Setting userId or giftId recomputes tagId, and getTagId also
 * recomputes it before returning. GiftShowManager attaches that tagId to each gift view as its
 * tag. Some fields, such as userId, giftId and resourseUrl, can be set but have no getter here.
 */
package com.gx.dfttsdk.sdk.live.common.widget.giftlist;

public class GiftMessage2 {
    private String userId;
    private String userName;
    private String userAvatarUrl;

    private String content;
    private int giftNum;
    private int repeatNum;
    private String giftId;
    private String giftPicUrl;
    private String giftGifPicUrl;
    /**
     * Defaults to NONE; GiftShowManager plays only GIF and treats every other value as a gift with
     * nothing to show.
     */
    private GiftAnimType giftEnum = GiftAnimType.NONE;

    private String title;
    /**
     * Creation time in milliseconds and part of tagId, so two messages built in the same
     * millisecond for the same user and gift get equal tag ids.
     */
    private long uuid = System.currentTimeMillis();

    private String resourseKey;
    private String resourseUrl;


    /**
     * Cached key; toString prints it as null until setUserId, setGiftId or getTagId has run.
     */
    private String tagId;

    public void setUserId(String userId) {
        this.userId = userId;
        updateTagId();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
        updateTagId();
    }

    public String getGiftPicUrl() {
        return giftPicUrl;
    }

    public void setGiftPicUrl(String giftPicUrl) {
        this.giftPicUrl = giftPicUrl;
    }

    public String getGiftGifPicUrl() {
        return giftGifPicUrl;
    }

    public void setGiftGifPicUrl(String giftGifPicUrl) {
        this.giftGifPicUrl = giftGifPicUrl;
    }


    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }


    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public int getRepeatNum() {
        return repeatNum;
    }

    public GiftAnimType getGiftEnum() {
        return giftEnum;
    }

    /**
     * A null type makes GiftShowManager skip the gift without adding a view.
     */
    public void setGiftEnum(GiftAnimType giftEnum) {
        this.giftEnum = giftEnum;
    }

    public String getTagId() {
        updateTagId();
        return tagId;
    }

    private void updateTagId() {
        // Joins the parts with underscores: userId "u1", giftId "g7" and uuid 42 give "u1_g7_42",
        // and an unset id prints as "null".
        tagId = userId + "_" + giftId + "_" + uuid;
    }


    public String getResourseKey() {
        return resourseKey;
    }

    public void setResourseKey(String resourseKey) {
        this.resourseKey = resourseKey;
    }


    public void setResourseUrl(String resourseUrl) {
        this.resourseUrl = resourseUrl;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Gift{" +
                "uuid=" + uuid +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatarUrl='" + userAvatarUrl + '\'' +
                ", content='" + content + '\'' +
                ", giftNum=" + giftNum +
                ", repeatNum=" + repeatNum +
                ", giftId='" + giftId + '\'' +
                ", giftPicUrl='" + giftPicUrl + '\'' +
                ", giftGifPicUrl='" + giftGifPicUrl + '\'' +
                ", giftEnum=" + giftEnum +
                ", title='" + title + '\'' +
                ", resourseKey='" + resourseKey + '\'' +
                ", resourseUrl='" + resourseUrl + '\'' +
                ", tagId='" + tagId + '\'' +
                '}';
    }

    /**
     * Only GIF leads GiftShowManager to fetch and play the URL from getGiftGifPicUrl.
     */
    public enum GiftAnimType {
        NONE,//没有效果的礼物
        LETFIN_TOPOUT_NUM_CHANGE,
        GIF,
        QM_JSON_GIFT
    }
}
