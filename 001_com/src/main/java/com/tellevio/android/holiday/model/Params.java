/*
 * Bundles the inputs of one booking selection: a count and index, visit and end dates, adult,
 * child and gap quantities, package detail, sale and base goods objects, the chosen traffic item,
 * and group and goods type strings. Each constructor sets the count and at most one of detailVo or
 * goodsSaleVo. Every other field is filled in by setters afterwards or keeps its default.
 */
package com.tellevio.android.holiday.model;

import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;

public class Params {
	/**
	 * index and all the quantities default to 0 until their setters are called.
	 */
	private int index;
	private int count;
	private String visitDate;
	private String endDate;
	private ProdPackageDetailVo detailVo;
	private int adultQuantitie;
	private int childQuantitie;
	/**
	 * Starts as "N", so a Params whose setComTicket is never called reports "N" from getComTicket.
	 */
	private String comTicket = "N";
	private SuppGoodsSaleReVo goodsSaleVo;
	/**
	 * gapQuantitie has no constructor argument and stays 0 unless setGapQuantitie is called.
	 */
	private int gapQuantitie;
	private GoodsBaseVo goodsBaseVo;
	private HolidayNewTrafficOrderModel holidayNewTrafficOrderModel;
	/**
	 * Public longs, unlike the double prices in HolidayNewTrafficOrderModel. Assigning those
	 * prices needs an explicit cast that drops the fraction; for example, 199.9 becomes 199.
	 */
	public long adultAmt;
	public long childAmt;
	private String groupType;
	private String goodsType;
	

	/**
	 * Sets only count. detailVo, goodsSaleVo and goodsBaseVo stay null.
	 */
	public Params(int count) {
		this.count = count;
	}

	/**
	 * The super() call only runs Object's constructor. goodsSaleVo stays null.
	 */
	public Params(int count, ProdPackageDetailVo detailVo) {
		super();
		this.count = count;
		this.detailVo = detailVo;
	}

	/**
	 * Sets the sale object instead of the package detail, so detailVo stays null.
	 */
	public Params(int count, SuppGoodsSaleReVo goodsSaleVo) {
		super();
		this.count = count;
		this.goodsSaleVo = goodsSaleVo;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getGapQuantitie() {
		return gapQuantitie;
	}

	public void setGapQuantitie(int gapQuantitie) {
		this.gapQuantitie = gapQuantitie;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public int getAdultQuantitie() {
		return adultQuantitie;
	}

	public void setAdultQuantitie(int adultQuantitie) {
		this.adultQuantitie = adultQuantitie;
	}

	public int getChildQuantitie() {
		return childQuantitie;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public void setChildQuantitie(int childQuantitie) {
		this.childQuantitie = childQuantitie;
	}

	public ProdPackageDetailVo getDetailVo() {
		return detailVo;
	}

	public void setDetailVo(ProdPackageDetailVo detailVo) {
		this.detailVo = detailVo;
	}

	public SuppGoodsSaleReVo getGoodsSaleVo() {
		return goodsSaleVo;
	}

	public void setGoodsSaleVo(SuppGoodsSaleReVo goodsSaleVo) {
		this.goodsSaleVo = goodsSaleVo;
	}

	public GoodsBaseVo getGoodsBaseVo() {
		return goodsBaseVo;
	}

	public void setGoodsBaseVo(GoodsBaseVo goodsBaseVo) {
		this.goodsBaseVo = goodsBaseVo;
	}

	/**
	 * @param comTicket
	 *            Y 有发码日 N 没发码
	 */
	public void setComTicket(String comTicket) {
		this.comTicket = comTicket;
	}

	public String getComTicket() {
		return comTicket;
	}
	
	/**
	 * Returns null until setHolidayNewTrafficOrderModel is called, because no constructor sets it.
	 */
	public HolidayNewTrafficOrderModel getHolidayNewTrafficOrderModel() {
		return holidayNewTrafficOrderModel;
	}

	public void setHolidayNewTrafficOrderModel(HolidayNewTrafficOrderModel holidayNewTrafficOrderModel) {
		this.holidayNewTrafficOrderModel = holidayNewTrafficOrderModel;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

}
