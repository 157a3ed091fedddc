/*
 * Recreates a PartWrapper from a Parcel through its Parcel constructor, and makes typed arrays for
 * Android's Parcelable machinery.
 */
package com.alsaria.android.networksdk;

import android.os.Parcel;
import android.os.Parcelable;

final class PartCreator implements Parcelable.Creator<PartWrapper> {
    @Override
    public PartWrapper createFromParcel(Parcel source) {
        return new PartWrapper(source);
    }

    @Override
    public PartWrapper[] newArray(int size) {
        return new PartWrapper[size];
    }
}
