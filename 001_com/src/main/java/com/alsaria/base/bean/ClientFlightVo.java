/*
 * A flight leg that adds airports, flight number, carrier, seat and connection fields to the
 * shared traffic fields, all as public strings.
 */
package com.alsaria.base.bean;

public class ClientFlightVo extends ClientTrafficVo {

	public String fromAirPort;
	public String realFromAirPort;
	public String realToAirPort;
	public String toAirPort;
	public String flightNo;
	public String planeCode;
	public String companyName;
	//公司编号 
	public String companyCode;
	//图片路径 
	public String picUrl;
	//座位code
	public String seatCode;
	//座位名称
	public String seatName;
	public String fromCityName;
	
	public String toCityName;
	public String flightType;
	public String foodSupport;
	//联程
	public String throughFlag;
}
