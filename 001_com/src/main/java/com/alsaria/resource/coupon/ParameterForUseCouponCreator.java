/*
 * Rebuilds a ParameterForUseCoupon from a parcel by reading the fields in exactly the order
 * writeToParcel wrote them.
 */
package com.alsaria.resource.coupon;

import android.os.Parcel;
import android.os.Parcelable;

final class ParameterForUseCouponCreator implements Parcelable.Creator<ParameterForUseCoupon> {  
	  
	@Override  
	public ParameterForUseCoupon createFromParcel(Parcel parcel) {
		ParameterForUseCoupon p = new ParameterForUseCoupon();
		p.couponPoint = parcel.readString();
		p.couponName = parcel.readString();
		p.exchangeMoney = parcel.readString();
		p.userpoint = parcel.readString();
		p.branchItem = parcel.readString();
		p.visitTime = parcel.readString();
		p.intro_couponCode = parcel.readString();
		p.todayOrder = parcel.readString();
		p.usedCouponId = parcel.readString();
		// Must be length 1 to match the single flag that was written; readBooleanArray fails on a
		// length mismatch.
		boolean[] boo = new boolean[1];
		parcel.readBooleanArray(boo);
		p.isEditCoupon = boo[0];
		p.subProductType = parcel.readString();
		p.branchId = parcel.readString();
		return p;
	}  
	  
	@Override  
	public ParameterForUseCoupon[] newArray(int size) {  
		// Creates an array of the requested size, with every slot null.
		return new ParameterForUseCoupon[size];  
	}  
}
