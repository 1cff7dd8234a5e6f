/*
 * Base bean that holds the fields every item shares and parcels them first, before any subclass's
 * fields. Title and name stand in for each other when one of them is missing. The selection and
 * response flags are plain state, set by whoever shows the item.
 */
package com.gx.dfttsdk.sdk.live.common.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root of the SDK's beans: what every item has (id, title or name, description, time stamp,
 * address, colour) and the state a list gives it (selected, responded). Its fields come first in a bean's
 * parcel.
 */
public abstract class SuperType implements Parcelable {

    protected String id;
    protected String title;
    protected String name;
    protected String desc;
    protected String ts;
    protected String createTime;
    protected String url;
    /**
     * An int colour, 0 until set.
     */
    protected int color;
    protected boolean selected;
    protected boolean response;

    public SuperType() {
    }

    /**
     * Reads in the same order writeToParcel writes. Subclasses call this first and read their own
     * fields after it, so changing the order here breaks every bean's parcel.
     */
    protected SuperType(Parcel in) {
        id = in.readString();
        title = in.readString();
        name = in.readString();
        desc = in.readString();
        ts = in.readString();
        createTime = in.readString();
        url = in.readString();
        color = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads as true.
        selected = in.readByte() != 0;
        response = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(ts);
        dest.writeString(createTime);
        dest.writeString(url);
        dest.writeInt(color);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (response ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are parcelled.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The title, or the name when there is no title. */
    public String getTitle() {
        // Example: title null and name "Live" gives "Live"; if both are null, the result is null.
        return title != null ? title : name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The name, or the title when there is no name. */
    public String getName() {
        // getName and getTitle differ only when both fields are set; then each returns its own
        // field.
        return name != null ? name : title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** When the item was stamped (server time). */
    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isResponse() {
        return response;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }
}
