/*
 * Rebuilds TraverRequired.Card objects from a Parcel through the protected constructor of Card,
 * reachable because both share a package; newArray returns an array of nulls.
 */
package com.alsaria.resource.order;

import android.os.Parcel;
import android.os.Parcelable;

final class TraverRequiredCardCreator implements Parcelable.Creator<TraverRequired.Card> {

    public TraverRequired.Card createFromParcel(Parcel source) {
        return new TraverRequired.Card(source);
    }

    public TraverRequired.Card[] newArray(int size) {
        return new TraverRequired.Card[size];
    }
}
