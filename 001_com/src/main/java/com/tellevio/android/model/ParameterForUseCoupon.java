/*
 * Holds coupon-use parameters and can be written to and rebuilt from a Parcel. Most fields are
 * strings that default to "", so their getters return an empty string rather than null until set;
 * branchId is the exception and starts null. writeToParcel and CREATOR must handle the fields in
 * exactly the same order. The edit flag, the only boolean, travels in a one-element array.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellevio.android.mine.coupon.bean.MineCouponInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class ParameterForUseCoupon implements Parcelable {
	/**
	 * Fields are package-private, so CREATOR assigns them directly instead of using the setters.
	 */
	String couponPoint = "";
	String couponName = ""; 
	String exchangeMoney = "";  //代金券面值
	String userpoint = "";
	String branchItem = "";
	String visitTime = "";
	String intro_couponCode = "";
	String todayOrder = "";
	String usedCouponId = "";
	boolean isEditCoupon = false;
	/**
	 * Defaults to "SINGLE" when never set; a copy rebuilt from a Parcel keeps whatever value was
	 * written.
	 */
	String subProductType = "SINGLE";  //子产品类别
	String branchId;  
	
	public ParameterForUseCoupon()
	{}

	public String getCouponPoint()
	{
		return couponPoint;
	}
	
	public void setCouponPoint(String couponPoint)
	{
		this.couponPoint = couponPoint;
	}

	public String getCouponName()
	{
		return couponName;
	}
	
	public void setCouponName(String couponName)
	{
		this.couponName = couponName;
	}
	
	public String getUserpoint()
	{
		return userpoint;
	}
	
	public void setUserpoint(String userpoint)
	{
		this.userpoint = userpoint;
	}

	public String getBranchItem()
	{
		return branchItem;
	}
	
	public void setBranchItem(String branchItem)
	{
		this.branchItem = branchItem;
	}
	
	public String getVisitTime()
	{
		return visitTime;
	}
	
	public void setVisitTime(String visitTime)
	{
		this.visitTime = visitTime;
	}

	public String getIntro_couponCode() 
	{
		return intro_couponCode;
	}
	
	public void setIntro_couponCode(String intro_couponCode)
	{
		this.intro_couponCode = intro_couponCode;
	}

	public String getTodayOrder()
	{
		return todayOrder;
	}
	
	public void setTodayOrder(String todayOrder)
	{
		this.todayOrder = todayOrder;
	}
	
	public String getUsedCouponId()
	{
		return usedCouponId;
	}
	
	public void setUsedCouponId(String usedCouponId)
	{
		this.usedCouponId = usedCouponId;
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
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
     * Writes nine strings, then the boolean array, then subProductType and branchId, for eleven
     * strings in all. A new field must be added at the same position in createFromParcel, or every
     * later read picks up the wrong value.
     */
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
		dest.writeBooleanArray(new boolean[] { isEditCoupon });
        dest.writeString(subProductType);
        dest.writeString(branchId);
	}
	
	public static final Parcelable.Creator<ParameterForUseCoupon> CREATOR = new Creator<ParameterForUseCoupon>() {

		@Override
		public ParameterForUseCoupon[] newArray(int size) {
			return new ParameterForUseCoupon[size];
		}

		@Override
		public ParameterForUseCoupon createFromParcel(Parcel source) {
			ParameterForUseCoupon pfcObj = new ParameterForUseCoupon();
			pfcObj.couponPoint = source.readString();
			pfcObj.couponName = source.readString();
			pfcObj.exchangeMoney = source.readString();
			pfcObj.userpoint = source.readString();
			pfcObj.branchItem = source.readString();
			pfcObj.visitTime = source.readString();
			pfcObj.intro_couponCode = source.readString();
			pfcObj.todayOrder = source.readString();
			pfcObj.usedCouponId = source.readString();
			// readBooleanArray fills an existing array whose length must match the written one, so
			// a one-element array is created first.
			boolean[] isEditCoupon = new boolean[1];
			source.readBooleanArray(isEditCoupon);
			pfcObj.isEditCoupon = isEditCoupon[0];
            pfcObj.subProductType=source.readString();
            pfcObj.branchId = source.readString();
			return pfcObj;
		}
	};
	
	/**
	 * Parses into MineCouponInfo, not into this class, through NBSGsonInstrumentation, since gson
	 * is always a Gson instance.
	 */
	public static MineCouponInfo parseFromJson(String json){
		Gson gson = new GsonBuilder().create();
		// 经由 NBS 监测代理解析
		return (MineCouponInfo) (!(gson instanceof Gson) ? gson.fromJson(json, MineCouponInfo.class)
				: NBSGsonInstrumentation.fromJson((Gson) gson, json, MineCouponInfo.class));
	}
	
	public boolean getIsEditCoupon() {
		return isEditCoupon;
	}
	public void setIsEditCoupon(boolean isEditCoupon) {
		this.isEditCoupon = isEditCoupon;
	}

    //固化套餐的类型
    public String getSubProductType() {
        return subProductType;
    }

    public void setSubProductType(String subProductType) {
        this.subProductType = subProductType;
    }

	/**
	 * exchangeMoney is parcelled third, between couponName and userpoint.
	 */
	public String getExchangeMoney() {
		return exchangeMoney;
	}

	public void setExchangeMoney(String exchangeMoney) {
		this.exchangeMoney = exchangeMoney;
	}
	
}
