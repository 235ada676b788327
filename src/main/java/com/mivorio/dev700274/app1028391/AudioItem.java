package com.mivorio.dev700274.app1028391;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable with no state: nothing is written, and every unparcel yields a new empty item.
 */
public final class AudioItem implements Parcelable {

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator() {
		public Object createFromParcel(Parcel parcel) {
			return new AudioItem((byte)0);
		}

		public Object[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	private AudioItem() {
	}

	/**
	 * The byte parameter only gives the creator a non-private constructor to call.
	 */
	AudioItem(byte unused) {
		this();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int i) {
	}
}
