/*
 * Rebuilds RegisterSessionData by reading the single string its writeToParcel writes.
 * RegisterGetSessionInfoCreator also calls it for the nested part of the outer parcel.
 */
package com.alsaria.account.register.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterSessionDataCreator implements Parcelable.Creator<RegisterGetSessionInfo.RegisterSessionData> {

    @Override
    public RegisterGetSessionInfo.RegisterSessionData createFromParcel(Parcel source) {
        RegisterGetSessionInfo.RegisterSessionData data = new RegisterGetSessionInfo.RegisterSessionData();
        data.lvsessionid = source.readString();
        return data;
    }

    @Override
    public RegisterGetSessionInfo.RegisterSessionData[] newArray(int size) {
        return new RegisterGetSessionInfo.RegisterSessionData[size];

    }


}
