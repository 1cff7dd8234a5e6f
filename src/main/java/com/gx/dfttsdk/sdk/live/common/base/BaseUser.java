/*
 * Adds a user's profile fields and login token to the SDK bean. Several getter and setter names
 * map onto the same field, so callers and parsers that use any of those names agree. The fields
 * are parcelled after Type's, in one fixed order shared by the Parcel constructor and
 * writeToParcel. getName and getDesc prefer the profile's field and fall back to the inherited
 * one.
 */
package com.gx.dfttsdk.sdk.live.common.base;

import android.os.Parcel;

import com.gx.dfttsdk.sdk.live.common.bean.Type;

/**
 * The person part of the SDK's user bean: id (getId, also read as user, account or login id),
 * nickname, avatar, sex, level and the rest of the profile, and the login token. Its fields come
 * after Type's in the parcel.
 */
public abstract class BaseUser extends Type {

    /**
     * Backs getNickName, getNickname, setNickName, setNickname and getName.
     */
    protected String nickName;
    /**
     * Backs the avatar, headpic and portrait accessors alike, so setting through any one of them
     * changes what all of them return.
     */
    protected String avatarUrl;
    protected int sex;
    protected String level;
    protected String experience;
    protected String email;
    /**
     * A field separate from the inherited desc; getDesc returns this one first.
     */
    protected String description;
    protected String address;
    protected String mobile;
    protected String idCard;
    protected String platformId;
    protected String age;
    /**
     * Parcelled as one byte, 1 for true and 0 for false, like nickNameModify.
     */
    protected boolean banned;
    protected boolean nickNameModify;
    protected String unBannedTime;
    /**
     * Also returned by getLoginToken.
     */
    protected String token;

    public BaseUser() {
    }

    protected BaseUser(Parcel in) {
        // Type's fields must be read first, because writeToParcel writes them first. Each field is
        // then read in exactly the order it is written; one out of place shifts every later value.
        super(in);
        nickName = in.readString();
        avatarUrl = in.readString();
        sex = in.readInt();
        level = in.readString();
        experience = in.readString();
        email = in.readString();
        description = in.readString();
        address = in.readString();
        mobile = in.readString();
        idCard = in.readString();
        platformId = in.readString();
        age = in.readString();
        banned = in.readByte() != 0;
        nickNameModify = in.readByte() != 0;
        unBannedTime = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be written at the same place where the Parcel constructor reads
        // it.
        super.writeToParcel(dest, flags);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeInt(sex);
        dest.writeString(level);
        dest.writeString(experience);
        dest.writeString(email);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(mobile);
        dest.writeString(idCard);
        dest.writeString(platformId);
        dest.writeString(age);
        dest.writeByte((byte) (banned ? 1 : 0));
        dest.writeByte((byte) (nickNameModify ? 1 : 0));
        dest.writeString(unBannedTime);
        dest.writeString(token);
    }

    public String getUserId() {
        // getUserId, getAccid, getAccountId and getLoginId all return the inherited id; there is
        // no separate field behind them.
        return getId();
    }

    public String getAccid() {
        return getId();
    }

    public String getAccountId() {
        return getId();
    }

    public String getLoginId() {
        return getId();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickname) {
        this.nickName = nickname;
    }

    /** A user's name is the nickname. */
    @Override
    public String getName() {
        // A non-null nickname always wins. Only when it is null does the inherited getName answer.
        return nickName != null ? nickName : super.getName();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatar() {
        return avatarUrl;
    }

    public String getHeadpic() {
        return avatarUrl;
    }

    public void setHeadPic(String headPic) {
        this.avatarUrl = headPic;
    }

    public String getPortraitUrl() {
        return avatarUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.avatarUrl = portraitUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * Writes the same field as setExperience.
     */
    public void setExp(String exp) {
        this.experience = exp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes description, the same field as setDescription.
     */
    public void setIntroduce(String introduce) {
        this.description = introduce;
    }

    /** A user's description is the profile's introduction. */
    @Override
    public String getDesc() {
        // Returns description when it is set, otherwise the inherited getDesc. A value given to
        // setDesc therefore shows here only while description is null.
        return description != null ? description : super.getDesc();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public boolean isNickNameModify() {
        return nickNameModify;
    }

    public void setNickNameModify(boolean nickNameModify) {
        this.nickNameModify = nickNameModify;
    }

    public String getUnBannedTime() {
        return unBannedTime;
    }

    public void setUnBannedTime(String unBannedTime) {
        this.unBannedTime = unBannedTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginToken() {
        return token;
    }
}
