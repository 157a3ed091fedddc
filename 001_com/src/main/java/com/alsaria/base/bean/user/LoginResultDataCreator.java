/*
 * Rebuilds a LoginResultData from a Parcel by reading values back in exactly the order
 * LoginResultData.writeToParcel wrote them: twenty strings, one int, six more strings, a
 * five-element boolean array and a final string. Parcel values carry no field names, so adding,
 * removing or reordering a field on either side shifts every later read.
 */
package com.alsaria.base.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsaria.base.bean.user.UserInfo.LoginResultData;

final class LoginResultDataCreator implements Parcelable.Creator<LoginResultData> {
	@Override
	public LoginResultData createFromParcel(Parcel source) {
		LoginResultData data = new LoginResultData();
		data.geetestSuccess = source.readString();
		data.geetestGt = source.readString();
		data.geetestChallenge = source.readString();
		data.url = source.readString();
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
		// point was written with writeInt, so a null point comes back boxed as 0, not as null.
		data.point = source.readInt();
		data.realName = source.readString();
		data.userGender = source.readString();
		data.userId = source.readString();
		data.userName = source.readString();
		data.withdraw = source.readString();
		data.errorText = source.readString();

		// The array length must equal the five written, since readBooleanArray rejects an array of
		// a different length; each index is assigned to the same field the writer took it from.
		boolean[] boolArray = new boolean[5];
		source.readBooleanArray(boolArray);
		data.success = boolArray[0];
		data.mobileCanChecked = boolArray[1];
		data.nameCanUpdate = boolArray[2];
		data.saveCreditCard = boolArray[3];
		data.needImageAuthCode = boolArray[4];

		data.sessionId = source.readString();
		return data;
	}

	@Override
	public LoginResultData[] newArray(int size) {
		return new LoginResultData[size];
	}
}
