/*
 * Carries one flight option for a group tour's round-trip transport as public fields, with no
 * accessors and no Serializable marker. It covers airports, terminals, times, seat, carrier, a
 * remain count, and adult and child amounts as doubles. flyTime and flyTimeStr are set separately.
 */
package com.alsaria.resource.holiday;

/**
 * 跟团游-往返交通航班vo
 * 
 */
public class ApiFlightNoVo {
	
	public boolean foodSupport;
	public String arriveTerminal;
	public double adultAmt;
	public String seatCode;
	public double childAmt;
	public long flightType;
	public String originalGoodsId;
	public String fromAirPort;
	public String companyCode;
	public String goodsId;
	public String arriveTime;
	public String seatName;
	public String toCityName;
	public int remain;
	public String flyGroupId;
	public String toAirPort;
	public String flightNo;
	public String companyName;
	public String startTerminal;
	public long flyTime;
	public String planeCode;
	public String goTime;
	public boolean throughFlag;
	public String flyTimeStr;
	public String fromCityName;
}
