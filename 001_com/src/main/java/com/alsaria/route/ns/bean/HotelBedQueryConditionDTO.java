/*
 * Serializable holder of hotel id, room id and check date strings.
 */
package com.alsaria.route.ns.bean;

import java.io.Serializable;

public class HotelBedQueryConditionDTO implements Serializable {
	public String hotelId;
	public String roomId;
	public String checkDate;
}
