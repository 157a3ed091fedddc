/*
 * Carries coupon-selection parameters between Android components as a Parcelable: eleven string
 * fields, one boolean and one string array. A Parcel is read by position, so writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order. A new field has to be
 * added at the same position in both.
 */
package com.alsaria.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ParameterForUseCoupon implements Parcelable {
	// 兑换用的积分
	private String couponPoint = "";
	// 兑换后的优惠券名字
	private String couponName = "";
	// 兑换后优惠券对应的金额数值
	private String exchangeMoney = "";
	// 用户使用的积分
	private String userpoint = "";
	private String branchItem = "";
	// 用户选购的时间
	private String visitTime = "";
	// 优惠代码
	private String intro_couponCode = "";
	private String todayOrder = "";
	// 用户已经使用过的优惠券Id
	private String usedCouponId = "";
	/**
	 * Unlike the other string fields it has no default, so it stays null until it is set or read
	 * back from a parcel.
	 */
	private String branchId ;
	// 继续编辑，已经使用过的优惠券
	private boolean isEditCoupon = false ;
	/**
	 * Defaults to "SINGLE" on a new instance; a parcel round trip replaces it with whatever was
	 * written.
	 */
	private String subProductType = "SINGLE";

	public String getCouponPoint() {
		return couponPoint;
	}

	public void setCouponPoint(String couponPoint) {
		this.couponPoint = couponPoint;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getUserpoint() {
		return userpoint;
	}

	public void setUserpoint(String userpoint) {
		this.userpoint = userpoint;
	}

	public String getBranchItem() {
		return branchItem;
	}

	public void setBranchItem(String branchItem) {
		this.branchItem = branchItem;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public String getIntro_couponCode() {
		return intro_couponCode;
	}

	public void setIntro_couponCode(String intro_couponCode) {
		this.intro_couponCode = intro_couponCode;
	}

	public String getTodayOrder() {
		return todayOrder;
	}

	public void setTodayOrder(String todayOrder) {
		this.todayOrder = todayOrder;
	}

	public String getUsedCouponId() {
		return usedCouponId;
	}

	public void setUsedCouponId(String usedCouponId) {
		this.usedCouponId = usedCouponId;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(couponPoint);
		dest.writeString(couponName);
		dest.writeString(exchangeMoney);
		dest.writeString(userpoint);
		dest.writeString(branchItem);
		dest.writeString(visitTime);
		dest.writeString(intro_couponCode);
		dest.writeString(todayOrder);
		dest.writeString(usedCouponId);
		// The boolean is written as a one-element array. createFromParcel must read it into an
		// array of the same length, or Parcel.readBooleanArray throws.
		dest.writeBooleanArray(new boolean[] { isEditCoupon });
		// subProductType, branchId and invincibleCodes follow the boolean here and in
		// createFromParcel; keep the two sequences aligned.
		dest.writeString(subProductType) ;
		dest.writeString(branchId);
		// A null array is written as a null marker, and createStringArray gives null back.
		dest.writeStringArray(invincibleCodes);
	}

	public static final Parcelable.Creator<ParameterForUseCoupon> CREATOR = new Parcelable.Creator<ParameterForUseCoupon>() {
		@Override
		public ParameterForUseCoupon createFromParcel(Parcel source) {
			// Starts from a fresh instance whose defaults are all overwritten by the reads below,
			// so a null written for a string comes back as null, not "".
			ParameterForUseCoupon param = new ParameterForUseCoupon();
			param.couponPoint = source.readString();
			param.couponName = source.readString();
			param.exchangeMoney = source.readString();
			param.userpoint = source.readString();
			param.branchItem = source.readString();
			param.visitTime = source.readString();
			param.intro_couponCode = source.readString();
			param.todayOrder = source.readString();
			param.usedCouponId = source.readString();
			// Sized to one element to match the single boolean written in writeToParcel.
			boolean[] arr = { false };
			source.readBooleanArray(arr);
			param.isEditCoupon = arr[0];
			param.subProductType = source.readString() ;
			param.branchId = source.readString();
			param.invincibleCodes = source.createStringArray();
			return param;
		}

		@Override
		public ParameterForUseCoupon[] newArray(int size) {
			// Creates an array of nulls for the framework to fill.
			return new ParameterForUseCoupon[size];
		}

	};

	public boolean getIsEditCoupon() {
		return isEditCoupon;
	}

	public void setIsEditCoupon(boolean isEditCoupon) {
		this.isEditCoupon = isEditCoupon;
	}

	public String getSubProductType() {
		return subProductType;
	}

	public void setSubProductType(String subProductType) {
		this.subProductType = subProductType;
	}

	public String getExchangeMoney() {
		return exchangeMoney;
	}
	
	public void setExchangeMoney(String exchangeMoney) {
		this.exchangeMoney = exchangeMoney;
	}
	
	/**
	 * 优惠码参数
	 */
	private String[] invincibleCodes;
	/**
	 * Returns the stored array reference. It is null until set, or after a null array went through
	 * a parcel.
	 */
	public String[] getInvincibleCodes() {
		return invincibleCodes;
	}

	public void setInvincibleCodes(String[] invincibleCodes) {
		this.invincibleCodes = invincibleCodes;
	}
}
