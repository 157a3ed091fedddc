/*
 * Rebuilds RegisterGetSessionInfo from a Parcel, reading message, code and then the nested session
 * data in the order writeToParcel writes them.
 */
package com.alsaria.account.register.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterGetSessionInfoCreator implements Parcelable.Creator<RegisterGetSessionInfo> {

	@Override
	public RegisterGetSessionInfo createFromParcel(Parcel source) {
		RegisterGetSessionInfo registerGetSessionInfo = new RegisterGetSessionInfo();
		registerGetSessionInfo.message = source.readString();
		registerGetSessionInfo.code = source.readString();
		// The nested object is always created here, so data that was null when written comes back
		// as an object whose lvsessionid is null.
		registerGetSessionInfo.registerSessionData = RegisterGetSessionInfo.RegisterSessionData.CREATOR
				.createFromParcel(source);
		return registerGetSessionInfo;
	}

	@Override
	public RegisterGetSessionInfo[] newArray(int size) {
		return new RegisterGetSessionInfo[size];
	}

}
