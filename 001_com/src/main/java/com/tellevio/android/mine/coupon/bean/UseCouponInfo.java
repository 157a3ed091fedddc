/*
 * Parcelable holder for a coupon-use response: a message, an error message, a version, a code and
 * a list of MineCouponBean items. Instances are rebuilt only from a Parcel through CREATOR,
 * because the sole constructor reads one.
 */
package com.tellevio.android.mine.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UseCouponInfo implements Parcelable {
    public String message;
    public String errorMessage;
    public String version;
    public String code;
    public List<MineCouponInfo.MineCouponBean> data;

    protected UseCouponInfo(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them, list first.
        // Reordering either side shifts every later value into the wrong field.
        data = in.createTypedArrayList(MineCouponInfo.MineCouponBean.CREATOR);
        message = in.readString();
        errorMessage = in.readString();
        version = in.readString();
        code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
        dest.writeString(message);
        dest.writeString(errorMessage);
        dest.writeString(version);
        dest.writeString(code);
    }

    public static final Creator<UseCouponInfo> CREATOR = new Creator<UseCouponInfo>() {
        @Override
        public UseCouponInfo createFromParcel(Parcel in) {
            return new UseCouponInfo(in);
        }

        @Override
        public UseCouponInfo[] newArray(int size) {
            return new UseCouponInfo[size];
        }
    };
}
