/*
 * A live-room gift record. It adds price, a time window, animation resource data, a nested list of
 * child gifts and a usable flag to the fields it inherits from Type. The alias methods near the
 * end map other field names onto the same storage: getGiftId and getGiftKey both return the
 * inherited getId(), and setImgUrl, getImageUrl and getGiftUrl all go through the picture URL.
 * Instances pass between components as Parcelables. writeToParcel appends the parent's fields and
 * then this class's fields in one fixed sequence, and the Parcel constructor must read them back
 * in exactly that sequence.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveGiftType;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessageType;

import java.util.ArrayList;

public class LiveGift extends Type {

	private String startTime;
	private String endTime;
	private String price;
	/**
	 * Defaults to TEXT_NORMAL. writeToParcel calls animType.writeToParcel directly, so this must
	 * not be null when the gift is parceled.
	 */
	private GiftMessageType animType = GiftMessageType.TEXT_NORMAL;
	/**
	 * Child gifts. The list starts empty rather than null, is written with writeList and is read
	 * back as LiveGift elements using this class's loader.
	 */
	private ArrayList<LiveGift> giftList = new ArrayList<>();
	private String animResourceKey;
	private String animResourceKeySimple;
	private String animResourceMD5;
	private String animResourceUrl;
	private String tips;
	private String status;
	private String batch;
	private String exp;
	/**
	 * Defaults to NONE and is written directly through liveGiftType.writeToParcel, so it must also
	 * be non-null at parcel time.
	 */
	private LiveGiftType liveGiftType = LiveGiftType.NONE;
	private String localFilePath ;
	private String localZipPath; // gif 待下载zip包地址
	private String attrId;

	/**
	 * Backs getShow/setShow and the isUsable/setUsable aliases, and travels through the parcel as
	 * a boxed Boolean.
	 */
	protected boolean show = false;

	public LiveGift() {
	}

	/**
	 * Runs after Type(Parcel) has consumed the parent's fields. The field initializers
	 * (TEXT_NORMAL, NONE, empty list, false) run between super(in) and this body, and the reads
	 * below then overwrite them. Each read matches one write in writeToParcel at the same
	 * position, so a new field must be added to both at the same place or every later value
	 * shifts.
	 */
	public LiveGift(Parcel in) {
		super(in);
		// Read through GiftMessageType's CREATOR rather than readParcelable. This matches the
		// direct animType.writeToParcel call, which writes no class name or null marker first.
		animType = GiftMessageType.CREATOR.createFromParcel(in);
		startTime = in.readString();
		endTime = in.readString();
		price = in.readString();
		giftList = in.readArrayList(LiveGift.class.getClassLoader());
		animResourceKey = in.readString();
		animResourceKeySimple = in.readString();
		animResourceMD5 = in.readString();
		animResourceUrl = in.readString();
		tips = in.readString();
		status = in.readString();
		batch = in.readString();
		exp = in.readString();
		liveGiftType = LiveGiftType.CREATOR.createFromParcel(in);
		localFilePath = in.readString();
		localZipPath = in.readString();
		attrId = in.readString();
		// type and senderName are declared at the bottom of the class, but in the parcel they
		// still sit in this slot, right after attrId.
		type = in.readString();
		senderName = in.readString();
		// readValue returns the Boolean that writeValue(show) stored, and the cast unboxes it.
		show = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public GiftMessageType getAnimType() {
		return animType;
	}

	public void setAnimType(GiftMessageType animType) {
		this.animType = animType;
	}

	public ArrayList<LiveGift> getGiftList() {
		return giftList;
	}

	public void setGiftList(ArrayList<LiveGift> giftList) {
		this.giftList = giftList;
	}

	public String getAnimResourceKey() {
		return animResourceKey;
	}

	public void setAnimResourceKey(String animResourceKey) {
		this.animResourceKey = animResourceKey;
	}

	public String getAnimResourceKeySimple() {
		return animResourceKeySimple;
	}

	public void setAnimResourceKeySimple(String animResourceKeySimple) {
		this.animResourceKeySimple = animResourceKeySimple;
	}

	public void setAnimResourceMD5(String animResourceMD5) {
		this.animResourceMD5 = animResourceMD5;
	}

	public String getAnimResourceUrl() {
		return animResourceUrl;
	}

	public void setAnimResourceUrl(String animResourceUrl) {
		this.animResourceUrl = animResourceUrl;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public LiveGiftType getLiveGiftType() {
		return liveGiftType;
	}

	public void setLiveGiftType(LiveGiftType liveGiftType) {
		this.liveGiftType = liveGiftType;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getAttrId() {
		return attrId;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public boolean getShow() {
		return show;
	}

	public void setLocalZipPath(String localZipPath) {
		this.localZipPath = localZipPath;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		animType.writeToParcel(dest, flags);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(price);
		dest.writeList(giftList);
		dest.writeString(animResourceKey);
		dest.writeString(animResourceKeySimple);
		dest.writeString(animResourceMD5);
		dest.writeString(animResourceUrl);
		dest.writeString(tips);
		dest.writeString(status);
		dest.writeString(batch);
		dest.writeString(exp);
		liveGiftType.writeToParcel(dest, flags);
		dest.writeString(localFilePath);
		dest.writeString(localZipPath);
		dest.writeString(attrId);
		dest.writeString(type);
		dest.writeString(senderName);
		dest.writeValue(show);
	}

	/**
	 * The parcel framework looks up this creator, including when giftList elements are read back,
	 * and it rebuilds each gift through the Parcel constructor.
	 */
	public static final Parcelable.Creator<LiveGift> CREATOR = new Creator<LiveGift>() {
		@Override
		public LiveGift createFromParcel(Parcel in) {
			return new LiveGift(in);
		}

		@Override
		public LiveGift[] newArray(int size) {
			return new LiveGift[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public String toString() {
		return "LiveGift{" +
				"startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", price='" + price + '\'' +
				", animType=" + animType +
				", giftList=" + giftList +
				", animResourceKey='" + animResourceKey + '\'' +
				", animResourceKeySimple='" + animResourceKeySimple + '\'' +
				", animResourceMD5='" + animResourceMD5 + '\'' +
				", animResourceUrl='" + animResourceUrl + '\'' +
				", tips='" + tips + '\'' +
				", status='" + status + '\'' +
				", batch='" + batch + '\'' +
				", attrId='" + attrId + '\'' +
				", exp='" + exp + '\'' +
				", localFilePath='" + localFilePath + '\'' +
				", localZipPath='" + localZipPath + '\'' +
				", liveGiftType=" + liveGiftType +
				", isShow=" + show +
				"} " + super.toString();
	}

    /** The gift's kind as the server codes it (e.g. "0" a picture gift, "1" a text bullet). */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the same value as getType. Its setter counterpart setGiftType writes liveGiftType,
     * not this field.
     */
    public String getGiftType() {
        return type;
    }

    public void setGiftType(LiveGiftType giftType) {
        setLiveGiftType(giftType);
    }

    /**
     * getGiftId and getGiftKey both return the inherited id.
     */
    public String getGiftId() {
        return getId();
    }

    public String getGiftKey() {
        return getId();
    }

    public String getGiftTitle() {
        return getTitle();
    }

    public void setImgUrl(String imgUrl) {
        setPicUrl(imgUrl);
    }

    public String getImageUrl() {
        return getPicUrl();
    }

    public String getGiftUrl() {
        return getPicUrl();
    }

    public void setGifImgUrl(String gifImgUrl) {
        setPicGifUrl(gifImgUrl);
    }

    /**
     * Reads the inherited picGifUrl field directly, which is the value that setGifImgUrl stores
     * through setPicGifUrl.
     */
    public String getGiftGifUrl() {
        return picGifUrl;
    }

    public void setAppIconVerGifUrl(String url) {
        setPicGifPortUrl(url);
    }

    public void setAppIconHorGifUrl(String url) {
        setPicGifLandUrl(url);
    }

    /**
     * Resource aliases: setResource and getResourceKey share animResourceKey, setResourceName
     * writes animResourceKeySimple, the URL pair shares animResourceUrl and setMd5 writes
     * animResourceMD5.
     */
    public String getResourceKey() {
        return getAnimResourceKey();
    }

    public void setResource(String resource) {
        setAnimResourceKey(resource);
    }

    public void setResourceName(String resourceName) {
        setAnimResourceKeySimple(resourceName);
    }

    public String getResourceUrl() {
        return getAnimResourceUrl();
    }

    public void setResourceUrl(String resourceUrl) {
        setAnimResourceUrl(resourceUrl);
    }

    public void setMd5(String md5) {
        setAnimResourceMD5(md5);
    }

    public void setMessageType(GiftMessageType messageType) {
        setAnimType(messageType);
    }

    public GiftMessageType getGiftAnimType() {
        return getAnimType();
    }

    /**
     * Hands the list to Type's tempTypeList, which keeps the same list object.
     */
    public void setGiftTypes(ArrayList<Type> giftTypes) {
        setTempTypeList(giftTypes);
    }

    /** A gift the user may send now is shown as usable. */
    public void setUsable(boolean usable) {
        setShow(usable);
    }

    public boolean isUsable() {
        return getShow();
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Private to LiveGift and set only through the accessors above and the parcel constructor.
     */
    private String type;
    private String senderName;
}
