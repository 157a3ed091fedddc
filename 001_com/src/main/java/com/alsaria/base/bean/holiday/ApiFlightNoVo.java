/*
 * Mutable flight record made only of public fields for airports, company, fares, seat, times and
 * goods ids. Nothing is validated or defaulted, so unset strings stay null and numbers stay zero.
 */
package com.alsaria.base.bean.holiday;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class ApiFlightNoVo {
	public String fromAirPort;
	public String toAirPort;
	public String companyCode;
	public String companyName;
	public double adultAmt;
	public double childAmt;
	public String flightNo;
	public String planeCode;
	public String seatCode;
	public String seatName;
	public int remain;
	public long flyTime;
	public String flyGroupId;
	public String startTerminal;
	public String arriveTerminal;
	public String flyTimeStr;
	public String fromCityName;
	public String toCityName;
	public boolean throughFlag;
	public boolean foodSupport;
	public long flightType;
	public String goodsId;
	public String arriveTime;
	public String goTime;
	public String originalGoodsId;

	/**
	 * Reads ClassVerifier.PREVENT_VERIFY and prints AntilazyLoad.class only when it is true; it
	 * sets no field.
	 */
	public ApiFlightNoVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
