/*
 * Recreates TraverRequired instances from a Parcel through its protected Parcel constructor, which
 * package access allows; newArray returns an array of nulls of the given size.
 */
package com.alsaria.resource.order;

import android.os.Parcel;
import android.os.Parcelable;

final class TraverRequiredCreator implements Parcelable.Creator<TraverRequired> {

    public TraverRequired createFromParcel(Parcel source) {
        return new TraverRequired(source);
    }

    public TraverRequired[] newArray(int size) {
        return new TraverRequired[size];
    }
}
