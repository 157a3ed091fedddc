/*
 * Carries one traffic item of a booked package: adult and child prices, a category id, a relation
 * string and the chosen HolidayFlightModel. Params keeps an instance of it for the booking
 * selection.
 */
package com.tellevio.android.holiday.model;

/**
 * 预定产品返回交通打包信息实体类(type为TRAFFIC)
 */
public class HolidayNewTrafficOrderModel {

	private double adultAmt;
	private double childAmt;
	/**
	 * A long that defaults to 0 when unset.
	 */
	private long categoryId;
	/**
	 * Stored as a plain string; no structure is parsed from it here.
	 */
	private String itemRelationvo;
	private HolidayFlightModel holidayFlightModel;
	
	public double getChildAmt() {
		return childAmt;
	}
	public void setChildAmt(double childAmt) {
		this.childAmt = childAmt;
	}
	public HolidayFlightModel getHolidayFlightModel() {
		return holidayFlightModel;
	}
	public void setHolidayFlightModel(HolidayFlightModel holidayFlightModel) {
		this.holidayFlightModel = holidayFlightModel;
	}
	public String getItemRelationvo() {
		return itemRelationvo;
	}
	public void setItemRelationvo(String itemRelationvo) {
		this.itemRelationvo = itemRelationvo;
	}
	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	public double getAdultAmt() {
		return adultAmt;
	}
	public void setAdultAmt(double adultAmt) {
		this.adultAmt = adultAmt;
	}
	
	
	
}
