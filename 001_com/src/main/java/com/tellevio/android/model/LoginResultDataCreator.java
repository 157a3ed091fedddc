/*
 * Rebuilds a LoginResultData from a Parcel. It reads the fields in exactly the order
 * LoginResultData.writeToParcel writes them: sixteen strings, the int point, six more strings, a
 * four-slot boolean array, then sessionId. A field added, removed or moved on one side must change
 * on the other, or every later read shifts.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellevio.android.model.UserInfo.LoginResultData;

final class LoginResultDataCreator implements Parcelable.Creator<LoginResultData>{

	@Override
	public LoginResultData createFromParcel(Parcel source) {
		LoginResultData data = new LoginResultData();
		data.lvsessionid = source.readString();
		data.birthday = source.readString();
		data.cityId = source.readString();
		data.showName = source.readString();
		data.userNo = source.readString();
		data.cityName = source.readString();
		data.provinceId = source.readString();
		data.provinceName = source.readString();
		data.awardBalance = source.readString();
		data.cashBalance = source.readString();
		data.email = source.readString();
		data.imageUrl = source.readString();
		data.level = source.readString();
		data.loginChannel = source.readString();
		data.mobileNumber = source.readString();
		data.nickName = source.readString();
		data.point = source.readInt();
		data.realName = source.readString();
		data.userId = source.readString();
		data.userName = source.readString();
		data.userGender = source.readString();
		data.withdraw = source.readString();
		data.errorText = source.readString();
		// The length must equal the four flags written, and the slots map in order to success,
		// mobileCanChecked, nameCanUpdate and saveCreditCard.
		boolean[] booleans = new boolean[4];
		source.readBooleanArray(booleans);
		data.success = booleans[0];
		data.mobileCanChecked = booleans[1];
		data.nameCanUpdate = booleans[2];
		data.saveCreditCard = booleans[3];
		data.sessionId = source.readString();
	
		return data;
	}

	@Override
	public LoginResultData[] newArray(int size) {
		return new LoginResultData[size];
	}

}
