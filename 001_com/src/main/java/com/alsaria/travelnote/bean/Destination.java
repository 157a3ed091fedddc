/*
 * Holds one travel destination read from JSON through Gson and passed between components as a
 * Parcelable. Equality and hashing cover the same four fields, so destinations behave consistently
 * as set or map keys.
 */
package com.alsaria.travelnote.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Destination implements Parcelable {

    /**
     * A getClass comparison means an instance of a subclass never equals a Destination, even when
     * all fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Destination that = (Destination) o;
        return destId == that.destId &&
                Objects.equals(destType, that.destType) &&
                Objects.equals(destName, that.destName) &&
                Objects.equals(parentName, that.parentName);
    }

    /**
     * Hashes the same four fields that equals compares, keeping equal objects at equal hashes.
     */
    @Override
    public int hashCode() {

        return Objects.hash(destType, destName, parentName, destId);
    }

    /**
     * Each field maps from a snake_case JSON key, such as "dest_name" to destName.
     */
    @SerializedName("dest_type")
    private String destType;
    @SerializedName("dest_name")
    private String destName;
    @SerializedName("parent_name")
    private String parentName;
    @SerializedName("dest_id")
    private long destId;

    /**
     * Reads the fields in the exact order writeToParcel writes them: destType, destName,
     * parentName, destId. Changing one order without the other would mix up the fields.
     */
    protected Destination(Parcel in) {
        destType = in.readString();
        destName = in.readString();
        parentName = in.readString();
        destId = in.readLong();
    }

    /**
     * The static CREATOR is what Parcelable uses to rebuild instances and arrays.
     */
    public static final Creator<Destination> CREATOR = new Creator<Destination>() {
        @Override
        public Destination createFromParcel(Parcel in) {
            return new Destination(in);
        }

        @Override
        public Destination[] newArray(int size) {
            return new Destination[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destType);
        dest.writeString(destName);
        dest.writeString(parentName);
        dest.writeLong(destId);
    }

    public String getDestType() {
        return destType;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public long getDestId() {
        return destId;
    }

    public void setDestId(long destId) {
        this.destId = destId;
    }

}
