/*
 * Rebuilds a RegisterBackInfo from a Parcel for the CREATOR field of that class.
 */
package com.alsaria.resource.account;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterBackInfoCreator implements Parcelable.Creator<RegisterBackInfo> {

    RegisterBackInfoCreator() {
    }

    public RegisterBackInfo createFromParcel(Parcel in) {
        RegisterBackInfo RegisterBackInfo = new RegisterBackInfo();
        RegisterBackInfo.errorText = in.readString();
        // Length 1 matches the single-element array that writeToParcel writes, and after a round
        // trip success is never null, so a null before parceling comes back as false.
        boolean[] tempBooleans = new boolean[1];
        in.readBooleanArray(tempBooleans);
        RegisterBackInfo.success = tempBooleans[0]; 
        return RegisterBackInfo;
    }

    public RegisterBackInfo[] newArray(int size) {
        return new RegisterBackInfo[size];
    }
}
