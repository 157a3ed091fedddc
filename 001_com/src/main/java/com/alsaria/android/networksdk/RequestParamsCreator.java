/*
 * Recreates a RequestParams from a Parcel through its Parcel constructor, and makes typed arrays
 * for Android's Parcelable machinery.
 */
package com.alsaria.android.networksdk;

import android.os.Parcel;
import android.os.Parcelable;

final class RequestParamsCreator implements Parcelable.Creator<RequestParams> {
    @Override
    public RequestParams createFromParcel(Parcel source) {
        return new RequestParams(source);
    }

    @Override
    public RequestParams[] newArray(int size) {
        return new RequestParams[size];
    }
}
