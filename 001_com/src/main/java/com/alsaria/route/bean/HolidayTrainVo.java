/*
 * Serializable train option with times, stations, prices and a list of HolidayTrainSeatVo seat
 * classes. Every scalar is a string, including amounts and day counts, so callers parse numbers
 * themselves.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class HolidayTrainVo implements Serializable {
	public String adultAmt; // 成人
	public String apiFlag;
	public String arriveStationString;
	public String arriveTime;
	public String childAmt; // 儿童
	public String detailId;
	public String fromCityName; // 起始站
	public String goTime;
	public String goodsId;
	public String groupId;
	public String intervalDays;
	public String remain;
	public String runtime;
	/**
	 * seats holds per-class entries while seatName holds one name; the two are independent fields.
	 */
	public List<HolidayTrainSeatVo> seats;
	public String seatName;
	public String startStationString;
	public String throughDesc;
	public String toCityName; // 终止站
	public String trafficType;
	public String trainNo; // 车次
	public String trainSeatString;
	public String trainType;
	public String type;
}
