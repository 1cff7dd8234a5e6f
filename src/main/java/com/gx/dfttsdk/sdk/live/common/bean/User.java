/*
 * A user profile built on BaseUser: a gender flag, follow and block flags, follower counters as
 * strings, a Type-valued user type, apply and friend status, ids and a token for another platform,
 * a visitor marker and a nested Wallet. The alias methods at the end map follow wording onto the
 * same fields: follow state onto attention, mutual follow onto friend, and counts onto
 * attentionNum and fansNum. Parceling writes BaseUser's fields first and then these in a fixed
 * sequence, which User(Parcel) reads back.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.live.common.base.BaseUser;

public class User extends BaseUser {
    private boolean girl = false ;
    private boolean attention = false;
    private boolean addBlack = false;
    private String accountName;
    private String fansNum;
    private String attentionNum;
    /**
     * Declared in User. getLikedNum and setLikedNum use this field, and it is the one the parcel
     * carries.
     */
    protected String likedNum;
    private Type userType;
    private String applyStatus;
    /**
     * Nested Wallet, parceled with writeParcelable, so a null wallet stays null.
     */
    private Wallet wallet;
    private String friendStatus;
    private boolean friend;
    private String imUserId;
    private String otherPlatformUserId;
    private String otherPlatformToken;
    private String visitor;

    public User() {
    }

    /**
     * Reads in the same order writeToParcel writes. friend is read after applyStatus and before
     * friendStatus, and wallet comes near the end, not where it is declared.
     */
    public User(Parcel in) {
        super(in);
        // Each boolean travels as a boxed Boolean through writeValue and is unboxed here.
        girl = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        attention = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        addBlack = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        accountName = in.readString();
        fansNum = in.readString();
        attentionNum = in.readString();
        likedNum = in.readString();
        // userType is a generic Type and is resolved with Type's class loader.
        userType = in.readParcelable(Type.class.getClassLoader());
        applyStatus = in.readString();
        friend = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        friendStatus = in.readString();
        imUserId = in.readString();
        otherPlatformUserId = in.readString();
        otherPlatformToken = in.readString();
        wallet = in.readParcelable(Wallet.class.getClassLoader());
        visitor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseUser first, then User's fields in the sequence the constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeValue(girl);
        dest.writeValue(attention);
        dest.writeValue(addBlack);
        dest.writeString(accountName);
        dest.writeString(fansNum);
        dest.writeString(attentionNum);
        dest.writeString(likedNum);
        dest.writeParcelable(userType, 1);
        dest.writeString(applyStatus);
        dest.writeValue(friend);
        dest.writeString(friendStatus);
        dest.writeString(imUserId);
        dest.writeString(otherPlatformUserId);
        dest.writeString(otherPlatformToken);
        dest.writeParcelable(wallet, 1);
        dest.writeString(visitor);
    }

    public static final Parcelable.Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isGirl() {
        return girl;
    }

    public void setGirl(boolean girl) {
        this.girl = girl;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public void setAddBlack(boolean addBlack) {
        this.addBlack = addBlack;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }

    @Override
    public String getLikedNum() {
        return likedNum;
    }

    @Override
    public void setLikedNum(String likedNum) {
        this.likedNum = likedNum;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }


    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getOtherPlatformUserId() {
        return otherPlatformUserId;
    }

    public void setOtherPlatformUserId(String otherPlatformUserId) {
        this.otherPlatformUserId = otherPlatformUserId;
    }

    public String getOtherPlatformToken() {
        return otherPlatformToken;
    }

    public void setOtherPlatformToken(String otherPlatformToken) {
        this.otherPlatformToken = otherPlatformToken;
    }

    public String getVisitor() {
        return visitor;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }

    @Override
    public String toString() {
        return "User{" +
                "isGirl=" + girl +
                ", isAttention=" + attention +
                ", isAddBlack=" + addBlack +
                ", accountName='" + accountName + '\'' +
                ", fansNum='" + fansNum + '\'' +
                ", attentionNum='" + attentionNum + '\'' +
                ", likedNum='" + likedNum + '\'' +
                ", userType=" + userType +
                ", applyStatus='" + applyStatus + '\'' +
                ", wallet=" + wallet +
                ", isFriend=" + friend +
                ", friendStatus='" + friendStatus + '\'' +
                ", imUserId='" + imUserId +  '\n'+
                ", otherPlatformUserId='" + otherPlatformUserId + '\n'+
                ", otherPlatformToken='" + otherPlatformToken + '\n'+
                ", visitor='" + visitor + '\'' +
                "} " + super.toString();
    }

    /** Following the user is the attention mark. */
    public boolean isFollowed() {
        return isAttention();
    }

    /**
     * setFollowed and setFollowing both write attention, so either one sets the state that
     * isFollowed reads.
     */
    public void setFollowed(boolean followed) {
        setAttention(followed);
    }

    public void setFollowing(boolean following) {
        setAttention(following);
    }

    /** Following each other is the friend mark. */
    public void setMutualFollow(boolean mutualFollow) {
        this.friend = mutualFollow;
    }

    /**
     * Same as setMutualFollow. Both assign friend directly.
     */
    public void setMutualFollowed(boolean mutualFollowed) {
        this.friend = mutualFollowed;
    }

    /**
     * Follow status is stored as friendStatus.
     */
    public void setFollowStatus(String followStatus) {
        setFriendStatus(followStatus);
    }

    /** How many the user follows. */
    public void setFollowCount(String followCount) {
        setAttentionNum(followCount);
    }

    /** How many follow the user. */
    public void setFollowedCount(String followedCount) {
        setFansNum(followedCount);
    }

    /**
     * The account aliases read and write accountName.
     */
    public String getAccount() {
        return getAccountName();
    }

    public void setAccount(String account) {
        setAccountName(account);
    }

    /**
     * Alias for imUserId.
     */
    public String getImId() {
        return getImUserId();
    }

    /**
     * Alias for getWallet. It returns the same Wallet object the field holds.
     */
    public Wallet getWalletInfo() {
        return getWallet();
    }
}
