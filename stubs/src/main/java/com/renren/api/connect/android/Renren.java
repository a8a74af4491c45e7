package com.renren.api.connect.android;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Renren SDK's session: no user is ever signed in.
 */
public class Renren implements Parcelable {

	public static final Creator<Renren> CREATOR = new Creator<Renren>() {
		@Override
		public Renren createFromParcel(Parcel source) {
			return new Renren();
		}

		@Override
		public Renren[] newArray(int size) {
			return new Renren[size];
		}
	};

	/** The signed-in user's id; 0, since nobody signs in. */
	public long getCurrentUid() {
		return 0L;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
