/*
 * Serializable record of a search: traveller counts, departure and return cities with their codes,
 * dates and destination ids, all kept as strings.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class HolidaySuperFreeRecordVo implements Serializable{
	public String adultNum;
	public String arrivalDestId;
	public String childNum;
	public String departureCity;
	public String departureCityCode;
	public String departureDate;
	public String destDistrictId;
	public String recommendId;
	public String returnCity;
	public String returnCityCode;
	public String returnDate;
}
