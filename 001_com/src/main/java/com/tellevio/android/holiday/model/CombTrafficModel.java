/*
 * Describes one combined traffic offer: adult and child prices, a goods id, a remaining-count
 * string and the HolidayFlightModel legs it bundles. It is Serializable so the whole offer, legs
 * included, can be passed along.
 */
package com.tellevio.android.holiday.model;

import java.io.Serializable;
import java.util.List;

public class CombTrafficModel implements Serializable{

	/**
	 * Prices are doubles that default to 0.0, so an unset price reads the same as a zero price.
	 */
	private double adultAmt;
	private double childAmt;
	private String goodsId;
	/**
	 * The remaining count is kept as text, so callers must parse it before comparing or counting.
	 */
	private String remain;
	private List<HolidayFlightModel> trafficVos;
	public double getAdultAmt() {
		return adultAmt;
	}
	public void setAdultAmt(double adultAmt) {
		this.adultAmt = adultAmt;
	}
	public double getChildAmt() {
		return childAmt;
	}
	public void setChildAmt(double childAmt) {
		this.childAmt = childAmt;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getRemain() {
		return remain;
	}
	public void setRemain(String remain) {
		this.remain = remain;
	}
	public List<HolidayFlightModel> getTrafficVos() {
		return trafficVos;
	}
	public void setTrafficVos(List<HolidayFlightModel> trafficVos) {
		this.trafficVos = trafficVos;
	}
	
	
	
}
