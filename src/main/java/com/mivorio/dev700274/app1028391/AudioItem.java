/*
 * A Parcelable that carries no state: writeToParcel writes nothing and CREATOR builds a fresh
 * instance without reading the parcel.
 */
package com.mivorio.dev700274.app1028391;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel parcel) {
			return new AudioItem();
		}

		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	/**
	 * Being private, this constructor leaves CREATOR as the only way to create instances.
	 */
	private AudioItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}
}
