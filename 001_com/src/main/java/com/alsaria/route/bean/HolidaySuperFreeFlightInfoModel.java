/*
 * Carries a flight search result. getData returns an inner object with a public flight number and
 * a private seat list that has a getter but no setter.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

//超级自由行-搜索机票
public class HolidaySuperFreeFlightInfoModel extends BaseModel {
	
	private HolidaySuperFreeFlightInfoData data;
	
	public HolidaySuperFreeFlightInfoData getData() {
		return data;
	}

	public class HolidaySuperFreeFlightInfoData implements Serializable {
		public String flightNo;
		private List<FlightSearchSeatDto> seats;

		public List<FlightSearchSeatDto> getSeats() {
			return seats;
		}

	}
}
