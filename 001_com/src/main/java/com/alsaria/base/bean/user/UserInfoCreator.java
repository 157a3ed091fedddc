/*
 * Rebuilds a UserInfo by reading the five top-level strings in the order UserInfo.writeToParcel
 * wrote them, then handing the same parcel, now positioned at the nested record, to
 * LoginResultData.CREATOR.
 */
package com.alsaria.base.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsaria.base.bean.user.UserInfo.LoginResultData;

final class UserInfoCreator implements Parcelable.Creator<UserInfo> {
	public UserInfo createFromParcel(Parcel source) {
		UserInfo userInfo = new UserInfo();
		userInfo.message = source.readString();
		userInfo.errorMessage = source.readString();
		userInfo.version = source.readString();
		userInfo.command = source.readString();
		userInfo.code = source.readString();
		// The writer always emits a nested record, so loginData is never null after unparcelling.
		userInfo.loginData = LoginResultData.CREATOR.createFromParcel(source);
		return userInfo;
	}

	public UserInfo[] newArray(int size) {
		return new UserInfo[size];
	}
}
