/*
 * One seat class of a train, with its id, name and daily lowest price as strings.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class HolidayTrainSeatVo implements Serializable {
	public String dailyLowestPrice;
	public String seatId;
	public String seatName;
}
