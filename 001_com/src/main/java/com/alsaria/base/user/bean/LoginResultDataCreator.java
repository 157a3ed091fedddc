/*
 * Rebuilds a LoginResultData from a Parcel by reading values in exactly the order
 * LoginResultData.writeToParcel writes them; any change to the order or types on one side must be
 * mirrored on the other.
 */
package com.alsaria.base.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginResultDataCreator implements  Parcelable.Creator<UserInfo.LoginResultData>{
    public UserInfo.LoginResultData createFromParcel(Parcel in) {
        UserInfo.LoginResultData info = new UserInfo.LoginResultData();
        info.url = in.readString();
        info.lvsessionid = in.readString();
        info.birthday = in.readString();
        info.cityId = in.readString();
        info.showName = in.readString();
        info.userNo = in.readString();
        info.cityName = in.readString();
        info.provinceId = in.readString();
        info.provinceName = in.readString();
        info.awardBalance = in.readString();
        info.cashBalance = in.readString();
        info.email = in.readString();
        info.imageUrl = in.readString();
        info.level = in.readString();
        info.loginChannel = in.readString();
        info.mobileNumber = in.readString();
        info.nickName = in.readString();
        // readInt always yields a value, so a point that was null when written comes back as 0.
        info.point = in.readInt();
        info.realName = in.readString();
        // same order as LoginResultData.writeToParcel
        info.userGender = in.readString();
        info.userId = in.readString();
        info.userName = in.readString();
        info.withdraw = in.readString();
        info.errorText = in.readString();
        // The length must equal the writer's 5, since readBooleanArray throws when lengths differ;
        // flags that were null when written come back as false, never null.
        boolean[] bools = new boolean[5];
        in.readBooleanArray(bools);
        info.success = bools[0];
        info.mobileCanChecked = bools[1];
        info.nameCanUpdate = bools[2];
        info.saveCreditCard = bools[3];
        info.needImageAuthCode =bools[4];
        // Only the fields read here survive a parcel round trip; accessToken, refreshToken, the
        // cooperation fields and memberInfo are neither written nor read, so they stay null.
        info.sessionId = in.readString();
        return info;
    }

    public UserInfo.LoginResultData[] newArray(int size) {
        return new UserInfo.LoginResultData[size];
    }
}
