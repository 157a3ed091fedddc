/*
 * Rebuilds a UserInfo from a Parcel: first the five status strings in the order
 * UserInfo.writeToParcel writes them, then the LoginResultData, read inline by its own creator
 * right after them.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellevio.android.model.UserInfo.LoginResultData;

final class UserInfoCreator implements Parcelable.Creator<UserInfo>{

	@Override
	public UserInfo createFromParcel(Parcel source) {
		UserInfo userInfo = new UserInfo();
		userInfo.message = source.readString();
		userInfo.errorMessage = source.readString();
		userInfo.version = source.readString();
		userInfo.command = source.readString();
		userInfo.code = source.readString();
		userInfo.loginData = LoginResultData.CREATOR.createFromParcel(source);
		return userInfo;
	}

	@Override
	public UserInfo[] newArray(int size) {
		return new UserInfo[size];
	}

}
