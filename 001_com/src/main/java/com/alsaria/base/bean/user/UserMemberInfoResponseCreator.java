/*
 * Rebuilds a UserMemberInfoResponse from a parcel whose layout is fixed by the read order here:
 * two ints, two strings, a byte, a string, an int, a string, two ints and a string.
 */
package com.alsaria.base.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsaria.base.bean.user.UserInfo.LoginResultData.UserMemberInfoResponse;

final class UserMemberInfoResponseCreator implements Parcelable.Creator<UserMemberInfoResponse> {
	@Override
	public UserMemberInfoResponse createFromParcel(Parcel source) {
		UserMemberInfoResponse data = new UserMemberInfoResponse();
		data.curGradeMinExpValue = source.readInt();
		data.expValue = source.readInt();
		data.iconBigImgUrl = source.readString();
		data.iconSmallImgUrl = source.readString();
		// The byte is widened to short and boxed, so isVip ranges from -128 to 127 and is never
		// null; the ints read here likewise become non-null Integers.
		data.isVip = (short) source.readByte();
		data.memberCenterUrl = source.readString();
		data.memberGrade = source.readInt();
		data.memberGradeStr = source.readString();
		data.nextGradeMinExpValue = source.readInt();
		data.toNextGradeExpValue = source.readInt();
		data.benefits = source.readString();
		return data;
	}

	@Override
	public UserMemberInfoResponse[] newArray(int size) {
		return new UserMemberInfoResponse[size];
	}

}
