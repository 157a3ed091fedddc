/*
 * Rebuilds a ParameterForUseCoupon from a parcel by reading its fields in exactly the order
 * writeToParcel wrote them, and allocates typed arrays on request.
 */
package com.alsaria.base.bean.coupon;

import android.os.Parcel;
import android.os.Parcelable;

final class ParameterForUseCouponCreator implements Parcelable.Creator<ParameterForUseCoupon> {
	@Override
	public ParameterForUseCoupon createFromParcel(Parcel parcel) {
		ParameterForUseCoupon parame = new ParameterForUseCoupon();
		parame.couponPoint = parcel.readString();
		parame.couponName = parcel.readString();
		parame.exchangeMoney = parcel.readString();
		parame.userpoint = parcel.readString();
		parame.branchItem = parcel.readString();
		parame.visitTime = parcel.readString();
		parame.intro_couponCode = parcel.readString();
		parame.todayOrder = parcel.readString();
		parame.usedCouponId = parcel.readString();
		// The length must equal the single element that was written, because readBooleanArray
		// fills an existing array of matching size.
		boolean[] temp = new boolean[1];
		parcel.readBooleanArray(temp);
		parame.isEditCoupon = temp[0];
		parame.subProductType = parcel.readString();
		parame.branchId = parcel.readString();
		return parame;
	}

	@Override
	public ParameterForUseCoupon[] newArray(int size) {
		return new ParameterForUseCoupon[size];
	}
}
