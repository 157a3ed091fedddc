/*
 * Holds coupon parameters and passes them through an Android Parcel. writeToParcel writes nine
 * strings, then a one-element boolean array, then two more strings, all in a fixed order.
 * ParameterForUseCouponCreator reads them back in that same order straight into the
 * package-private fields. Any field that is added or moved must be changed on both sides together,
 * or values land in the wrong fields.
 */
package com.alsaria.resource.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class ParameterForUseCoupon implements Parcelable {
	/**
	 * Most strings start empty rather than null. Fields are package-private so the creator in the
	 * same package can set them directly.
	 */
	String couponPoint = "";
	String couponName = "";
	String exchangeMoney = "";
	String userpoint = "";
	String branchItem = "";
	String visitTime = "";
	String intro_couponCode = "";
	String todayOrder = "";
	String usedCouponId = "";
	/**
	 * Unlike most fields, this one starts null; Parcel strings may be null, so it is written and
	 * read back as null.
	 */
	String branchId;
	boolean isEditCoupon = false;
	/**
	 * Defaults to SINGLE when the sender never sets it.
	 */
	String subProductType="SINGLE";
	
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
	/**
	 * No file descriptors are written, so no special content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	public String getBranchId() {
		return branchId;
	}
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
	/**
	 * The flags argument is ignored. The write order here is the exact layout that
	 * ParameterForUseCouponCreator reads.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeString(couponPoint);
		parcel.writeString(couponName);
		parcel.writeString(exchangeMoney);
		parcel.writeString(userpoint);
		parcel.writeString(branchItem);
		parcel.writeString(visitTime);
		parcel.writeString(intro_couponCode);
		parcel.writeString(todayOrder);
		parcel.writeString(usedCouponId);
		
		// The flag is sent as a one-element array. The reader must pass an array of length 1,
		// since readBooleanArray throws on a length mismatch.
		boolean[] boo = {isEditCoupon};
		parcel.writeBooleanArray(boo);
		parcel.writeString(subProductType);
		parcel.writeString(branchId);
	}
	
	/**
	 * Android looks up this static field named CREATOR to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator<ParameterForUseCoupon> CREATOR = new ParameterForUseCouponCreator();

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
}
