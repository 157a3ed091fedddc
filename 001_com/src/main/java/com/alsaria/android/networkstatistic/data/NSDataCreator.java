/*
 * Rebuilds NSData objects from a Parcel through NSData's Parcel constructor, and makes NSData
 * arrays of the requested size.
 */
package com.alsaria.android.networkstatistic.data;

import android.os.Parcel;
import android.os.Parcelable;

final class NSDataCreator implements Parcelable.Creator<NSData> {
    @Override
    public NSData createFromParcel(Parcel source) {
        return new NSData(source);
    }

    @Override
    public NSData[] newArray(int size) {
        return new NSData[size];
    }
}
