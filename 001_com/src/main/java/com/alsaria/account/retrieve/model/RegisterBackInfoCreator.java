/*
 * Rebuilds RegisterBackInfo from a Parcel: errorText, then the success flag from a boolean array.
 */
package com.alsaria.account.retrieve.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterBackInfoCreator implements Parcelable.Creator<RegisterBackInfo> {
	@Override
	public RegisterBackInfo[] newArray(int size) {
		return new RegisterBackInfo[size];
	}

	@Override
	public RegisterBackInfo createFromParcel(Parcel source) {
		RegisterBackInfo loginResp = new RegisterBackInfo();
		loginResp.errorText = source.readString();
		// The length must be 1 to match the array writeToParcel writes; success therefore always
		// comes back non-null.
		boolean[] val = new boolean[1];
		source.readBooleanArray(val);
		loginResp.success = val[0];

		return loginResp;
	}
}
