package com.tellevio.android.holiday.model;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one flight or traffic leg in a holiday package: carrier, flight number, airports,
 * cities, times, seat class, adult and child prices, a remaining-count string and a node list.
 * Most fields are private behind getters and setters. arriveTerminal, startTerminal and
 * trafficType are public fields with no accessors and are read and written directly. It is
 * Serializable so it can travel inside the combination models that list it.
 */
public class HolidayFlightModel implements Serializable {

	/**
	 * The picture URL is stored as given, with no validation here.
	 */
	private String picUrl;
	/**
	 * Prices are doubles that default to 0.0, so an unset price cannot be told apart from a zero
	 * price.
	 */
	private double adultAmt;// 成人价格
	/**
	 * apiFlag is opaque text; its allowed values are not checked in this class.
	 */
	private String apiFlag;
	/**
	 * May be null when unset. The getter returns the same list reference, so changes made through
	 * it affect this model.
	 */
	private List<FlightNodeModel> apiFlightNodeVoList;
	/**
	 * Public field with no getter or setter, read and written directly.
	 */
	public String arriveTerminal;
	private String arriveTime;
	private double childAmt;// 儿童价格
	private String companyCode;
	private String companyName;
	/**
	 * Public field with no getter or setter, like arriveTerminal.
	 */
	public String startTerminal;
	private String detailId;
	private String flightNo;
	private String flightType;
	private boolean foodSupport;
	private String fromAirPort;
	private String fromCityName;// 出发三字码
	/**
	 * Kept as raw text. Comparing these strings orders times correctly only when hours are
	 * zero-padded, for example 09:00 before 13:30.
	 */
	private String goTime;// 去程时间：09:00
	private String goodsId; // 线路ID(仅交通组合产品)
	private String groupId;
	/**
	 * The day offset is held as text, so callers must parse it before doing arithmetic.
	 */
	private String intervalDays;
	private String type;
	private String planeCode;
	/**
	 * Public field with no accessor, unlike the private type field that has a getter and setter.
	 */
	public String trafficType;
	/**
	 * The remaining count is kept as text, as in CombTrafficModel.
	 */
	private String remain;
	private String runtime;
	private String seatCode;// 规则用
	private String seatName;// 艘位name
	/**
	 * throughFlag and throughDesc are independent; setting the flag does not fill in the
	 * description.
	 */
	private boolean throughFlag;
	private String toAirPort;
	private String toCityName;// 返回三字码

	private String throughDesc; //隔晚描述

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public double getAdultAmt() {
		return adultAmt;
	}

	public void setAdultAmt(double adultAmt) {
		this.adultAmt = adultAmt;
	}

	public String getApiFlag() {
		return apiFlag;
	}

	public void setApiFlag(String apiFlag) {
		this.apiFlag = apiFlag;
	}

	public List<FlightNodeModel> getApiFlightNodeVoList() {
		return apiFlightNodeVoList;
	}

	public void setApiFlightNodeVoList(
			List<FlightNodeModel> apiFlightNodeVoList) {
		this.apiFlightNodeVoList = apiFlightNodeVoList;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public double getChildAmt() {
		return childAmt;
	}

	public void setChildAmt(double childAmt) {
		this.childAmt = childAmt;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getFlightType() {
		return flightType;
	}

	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}

	public boolean isFoodSupport() {
		return foodSupport;
	}

	public void setFoodSupport(boolean foodSupport) {
		this.foodSupport = foodSupport;
	}

	public String getFromAirPort() {
		return fromAirPort;
	}

	public void setFromAirPort(String fromAirPort) {
		this.fromAirPort = fromAirPort;
	}

	public String getFromCityName() {
		return fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public String getGoTime() {
		return goTime;
	}

	public void setGoTime(String goTime) {
		this.goTime = goTime;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getIntervalDays() {
		return intervalDays;
	}

	public void setIntervalDays(String intervalDays) {
		this.intervalDays = intervalDays;
	}

	public String getPlaneCode() {
		return planeCode;
	}

	public void setPlaneCode(String planeCode) {
		this.planeCode = planeCode;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public String getRuntime() {
		return runtime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	public String getSeatCode() {
		return seatCode;
	}

	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public boolean isThroughFlag() {
		return throughFlag;
	}

	public void setThroughFlag(boolean throughFlag) {
		this.throughFlag = throughFlag;
	}

	public String getToAirPort() {
		return toAirPort;
	}

	public void setToAirPort(String toAirPort) {
		this.toAirPort = toAirPort;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThroughDesc() {
		return throughDesc;
	}

	public void setThroughDesc(String throughDesc) {
		this.throughDesc = throughDesc;
	}
}
