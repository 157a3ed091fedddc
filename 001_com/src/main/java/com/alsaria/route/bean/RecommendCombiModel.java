/*
 * Serializable holder for one recommended combination: a list of HolidayFlightModel entries, goods
 * and detail ids, separate adult and child amounts, and a remain string. Each value has a plain
 * getter and setter with no checks or conversion.
 */
package com.alsaria.route.bean;

import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class RecommendCombiModel implements Serializable{
	public RecommendCombiModel() {
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}
	/**
	 * The setter stores the caller's list reference and the getter returns that same reference, so
	 * later changes to the list show through here.
	 */
	private List<HolidayFlightModel> trafficVos;
	private String goodsId;
	/**
	 * Primitive doubles start at 0.0, so an amount that was never set looks the same as a real
	 * zero.
	 */
	private double adultAmt;
	private double childAmt;
	private String detailId;
	/**
	 * Kept as a String; nothing here parses or checks it.
	 */
	private String remain;

	public List<HolidayFlightModel> getTrafficVos() {
		return trafficVos;
	}

	public void setTrafficVos(List<HolidayFlightModel> trafficVos) {
		this.trafficVos = trafficVos;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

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

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

}
