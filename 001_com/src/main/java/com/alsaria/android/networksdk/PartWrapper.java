/*
 * Holds one request parameter, either a plain string value or a ready OkHttp multipart Part,
 * tagged with PART_TYPE so callers know which field is filled. Only the name, string value and
 * type are written to a parcel. The Part is dropped, so unparceled FILE and STREAM entries have a
 * null part.
 */
package com.alsaria.android.networksdk;

import android.os.Parcel;
import android.os.Parcelable;

import okhttp3.MultipartBody;

public class PartWrapper implements Parcelable {
    final String name;
    final MultipartBody.Part part;
    /**
     * Stored in parcels by ordinal, so reordering these constants changes how already written
     * parcels decode.
     */
    enum PART_TYPE {STRING, FILE, STREAM}
    final PART_TYPE part_type;

    final String value;

    private PartWrapper(String name, String value, PART_TYPE part_type) {
        this(name, value, null, part_type);
    }

    private PartWrapper(String name, MultipartBody.Part part, PART_TYPE part_type) {
        this(name, null, part, part_type);
    }

    private PartWrapper(String name, String value, MultipartBody.Part part, PART_TYPE part_type) {
        this.value = value;
        this.name = name;
        this.part = part;
        this.part_type = part_type;
    }

    public static PartWrapper createString(String key, String value) {
        return new PartWrapper(key, value, PART_TYPE.STRING);
    }

    public static PartWrapper create(String key, MultipartBody.Part part, PART_TYPE pt) {
        return new PartWrapper(key, part, pt);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeInt(this.part_type == null ? -1 : this.part_type.ordinal());
    }

    /**
     * Reads fields in the same order writeToParcel writes them; -1 stands for a null type.
     */
    protected PartWrapper(Parcel in) {
        this.part = null;// multipart parts are not written to the parcel
        this.name = in.readString();
        this.value = in.readString();
        int tmpPart_type = in.readInt();
        this.part_type = tmpPart_type == -1 ? null : PART_TYPE.values()[tmpPart_type];
    }

    public static final Creator<PartWrapper> CREATOR = new PartCreator();
}
