/*
 * Rebuilds a UserInfo from a Parcel in the order UserInfo.writeToParcel writes it.
 */
package com.alsaria.base.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoCreator implements Parcelable.Creator<UserInfo>{
    public UserInfo createFromParcel(Parcel in) {
        UserInfo info = new UserInfo();
        info.message = in.readString();
        info.errorMessage = in.readString();
        info.version = in.readString();
        info.command = in.readString();
        info.code = in.readString();
        // The nested CREATOR is called directly because the writer appends loginData inline, with
        // no class name before it.
        info.loginData =  UserInfo.LoginResultData.CREATOR.createFromParcel(in);
        return info;
    }

    public UserInfo[] newArray(int size) {
        return new UserInfo[size];
    }
}
