/*
 * Holds one multipart form entry: its name, its string value for text parts, the OkHttp part, and
 * a type tag. Only the name, value and type are parcelled.
 */
package com.alsaria.networksdk;

import android.os.Parcel;
import android.os.Parcelable;

import okhttp3.MultipartBody;

/**
 * Wrapper of the okHttp MultipartBody.Part
 *
 */
class PartWrapper implements Parcelable {

    final String value;
    final String name;
    /**
     * com.squareup.okhttp.okhttp 3
     */
    final MultipartBody.Part part;
    final PartType type;

    /**
     * 标记part中保存的值的类型
     */
    enum PartType {
        STRING, FILE, STREAM
    }

    public PartWrapper(String name, String value, MultipartBody.Part part,PartType type) {
        this.value = value;
        this.name = name;
        this.part = part;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        // A null type is written as -1 and read back as null. Other types are written as their
        // ordinal, so reordering PartType changes what existing parcels decode to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected PartWrapper(Parcel in) {
        // The OkHttp part is not parcelled, so a restored wrapper has no part.
        this.part = null;
        this.name = in.readString();
        this.value = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : PartType.values()[tmpType];
    }

    public static final Parcelable.Creator<PartWrapper> CREATOR = new PartWrapperCreator();

}
