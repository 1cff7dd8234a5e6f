/*
 * A picture item that adds no fields to Type, so its parcel layout, equality and hash all come
 * from Type. Its CREATOR rebuilds it as a Pic, and because Type.equals checks the runtime class, a
 * Pic never equals a plain Type.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Pic extends Type {

	public Pic() {
	}

	public Pic(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<Pic> CREATOR = new Creator<Pic>() {
		@Override
		public Pic createFromParcel(Parcel in) {
			return new Pic(in);
		}

		@Override
		public Pic[] newArray(int size) {
			return new Pic[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "Pic{" +
		"} " + super.toString();
	}
}
