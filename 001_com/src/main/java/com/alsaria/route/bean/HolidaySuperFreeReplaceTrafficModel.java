/*
 * Wraps a response with flight options and filters for each direction. The inner data object keeps
 * outbound ("to") and return ("back") flight lists and filter lists, read through four getters and
 * with no setters. Code filling one direction's screen must pair the flight list and the filter
 * list of the same prefix.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

//超级自由行 - 去回程机票详情
public class HolidaySuperFreeReplaceTrafficModel extends BaseModel {
	private HolidaySuperFreeReplaceTrafficData data;
	
	public HolidaySuperFreeReplaceTrafficData getData() {
		return data;
	}

	public class HolidaySuperFreeReplaceTrafficData implements Serializable {
		public List <ClientFlightVo> getToFlightVos() {
			return toFlightVos;
		}


		public List <ClientFlightVo> getBackFlightVos() {
			return backFlightVos;
		}


		public List <ClientTrafficFilter> getToFilters() {
			return toFilters;
		}


		public List <ClientTrafficFilter> getBackFilters() {
			return backFilters;
		}

		private List<ClientFlightVo> toFlightVos;
		private List<ClientFlightVo> backFlightVos;
		private List<ClientTrafficFilter> toFilters;
		private List<ClientTrafficFilter> backFilters;
	}
}
