/*
 * Holds a coupon-use response, made of a list of coupon beans plus message, error message, version
 * and code strings. It implements Parcelable so Android components can pass it through a Parcel.
 */
package com.alsaria.mine.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 不带优惠券使用返回的实体类
 */
public class UseCouponInfo implements Parcelable {

	public List<MineCouponInfo.MineCouponBean> data;
	public String message;
	public String errorMessage;
	public String version;
	public String code;

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: the list first, then
	 * message, errorMessage, version and code. Reordering either side shifts every later string
	 * into the wrong field.
	 */
	protected UseCouponInfo(Parcel in) {
		data = in.createTypedArrayList(MineCouponInfo.MineCouponBean.CREATOR);
		message = in.readString();
		errorMessage = in.readString();
		version = in.readString();
		code = in.readString();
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

}
