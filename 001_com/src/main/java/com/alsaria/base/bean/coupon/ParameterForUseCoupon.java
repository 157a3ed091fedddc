/*
 * Carries the parameters for applying a coupon (code, name, exchange amount, points, branch, visit
 * date and edit flag) and lets them cross Android component boundaries as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and ParameterForUseCouponCreator, exposed
 * through CREATOR, reads them back in that same order. Fields are package-private so the creator
 * can assign them directly. Most strings default to empty, branchId to null and subProductType to
 * SINGLE.
 */
package com.alsaria.base.bean.coupon;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @doc 使用优惠券要传的参数
 */
public class ParameterForUseCoupon implements Parcelable {

	String couponPoint = "";// 优惠券的码

	String couponName = "";// 优惠券的名称
	String exchangeMoney = "";// 兑换金额
	String userpoint = "";// 使用优惠券的积分
	String branchItem = "";// 分店
	/**
	 * Unlike the other strings it has no initial value, so it stays null until it is set or read
	 * from a parcel.
	 */
	String branchId;// 分店Id
	String visitTime = "";// 出行日期
	String intro_couponCode = "";// 介绍优惠券的码
	String todayOrder = "";// 一天订单的第几次使用优惠券。
	String usedCouponId = "";// 已选优惠券的id
	boolean isEditCoupon = false; // 编辑订单后再去使用优惠券
	String subProductType = "SINGLE";//产品的子类型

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

	@Override
	public int describeContents() {
		// Zero, because the parcel holds only strings and a boolean array and no file descriptors.
		return 0;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order is the wire format and must match createFromParcel field for field, or
		// every later value lands in the wrong field.
		parcel.writeString(couponPoint);
		parcel.writeString(couponName);
		parcel.writeString(exchangeMoney);
		parcel.writeString(userpoint);
		parcel.writeString(branchItem);
		parcel.writeString(visitTime);
		parcel.writeString(intro_couponCode);
		parcel.writeString(todayOrder);
		parcel.writeString(usedCouponId);
		// The flag is written as a one-element array, so the reader must allocate exactly one
		// slot.
		parcel.writeBooleanArray(new boolean[] { isEditCoupon });
		parcel.writeString(subProductType);
		// branchId is written last, after subProductType, not next to branchItem, and the creator
		// reads it in the same place.
		parcel.writeString(branchId);
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a parcel.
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
